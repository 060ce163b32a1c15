// Stand-in for the billing inventory: it holds no purchase.
package trivialdrivesample.util;

public class Inventory {

	public Purchase getPurchase(String sku) {
		return null;
	}
}
