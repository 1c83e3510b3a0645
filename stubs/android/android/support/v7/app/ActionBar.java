// Stand-in for appcompat-v7's ActionBar: hands each call on to the platform android.app.ActionBar.
package android.support.v7.app;

import android.view.View;

/**
 * This is a concrete wrapper here, whereas appcompat's ActionBar is an abstract class.
 */
public class ActionBar {

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public View getCustomView() {
		return bar.getCustomView();
	}

	public void setCustomView(View view) {
		bar.setCustomView(view);
	}

	public void setDisplayShowCustomEnabled(boolean enabled) {
		bar.setDisplayShowCustomEnabled(enabled);
	}

	public void setDisplayShowTitleEnabled(boolean enabled) {
		bar.setDisplayShowTitleEnabled(enabled);
	}

	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		bar.setDisplayHomeAsUpEnabled(enabled);
	}

	public void setDisplayShowHomeEnabled(boolean enabled) {
		bar.setDisplayShowHomeEnabled(enabled);
	}

	public void show() {
		bar.show();
	}

	public void hide() {
		bar.hide();
	}
}
