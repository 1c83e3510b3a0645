/*
 * Value holders read by StaticConfig and the screens: a hotline's name and label, one department
 * number entry, a tab's title and icon, and a launcher label. Each value is set once in its
 * constructor and then only read.
 */
package config;

/**
 * Plain holders for the app's configured hotlines, tabs and launcher buttons.
 */
public class ConfigInfo {

	public static class Hotline {
		private String _name, _label;

		public Hotline(String name, String label) {
			this._name = name;
			this._label = label;
		}

		public String getName() {
			return this._name;
		}

		public String getLabel() {
			return this._label;
		}

		/**
		 * One number of a hotline department, as stored in hotlines_list.
		 */
		public static class GroupEntity {
			private String _departmentName, _number, _label;
			private int _id;

			public GroupEntity(String departmentName, String number, String label, int id) {
				this._departmentName = departmentName;
				this._number = number;
				this._label = label;
				this._id = id;
			}

			public String getNumber() {
				return this._number;
			}
		}
	}

	/**
	 * One tab-bar entry; StaticConfig keeps these in tab order.
	 */
	public static class Tab {
		private String _title;
		/**
		 * Drawable resource id, for example R.drawable.mycar for the first tab in StaticConfig.
		 */
		private int _iconResId;

		public Tab(String title, int iconResId) {
			this._title = title;
			this._iconResId = iconResId;
		}

		public int getDrawableIconResourceID() {
			return this._iconResId;
		}

		public String getTitle() {
			return this._title;
		}
	}

	public static class Launcher {
		private String _label;

		public Launcher(String label) {
			this._label = label;
		}

		public String getLabel() {
			return this._label;
		}
	}
}
