/*
 * Bean of a name and a count; Cart.total multiplies this count by a price.
 */
package demo.shop;

/** A line of a bill. */
public class Item {
	private String name;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
