package entity;

/**
 * A phone contact picked by the user.
 */
public class ContactHolder {
	/**
	 * All fields are final, so a holder never changes after construction.
	 */
	public final String id, name, number;

	public ContactHolder(String id, String name, String number) {
		this.id = id;
		this.name = name;
		this.number = number;
	}
}
