package demo.shop;

/** Prices the items of a bill. */
public class Cart {
	public int total(Item item, int price) {
		return item.getCount() * price;
	}

	protected int discount(int total) {
		// Ten percent, rounded down, only above 100: discount(250) is 25, discount(100) is 0.
		return total > 100 ? total / 10 : 0;
	}
}
