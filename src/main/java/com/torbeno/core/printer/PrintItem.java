package com.torbeno.core.printer;

/**
 * <p>列印資料</p>
 * 
 */
public class PrintItem {

	/**
	 * Every field is preformatted text printed as given. In the totals list, itemName holds the
	 * grand total, price the sale subtotal and quantity the refund total.
	 */
	private String itemName;

	private String price;

	private String quantity;

	private String subtotal;
	/**
	 * <p>Getter Method</p>
	 *
	 * @return  the itemName
	 */
	public String getItemName() {
		return itemName;
	}
	/**
	 * <p>Setter Method</p>
	 *
	 * @param itemName the itemName to set
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	/**
	 * Fills itemName.
	 */
	public void setName(String name) {
		this.itemName = name;
	}
	/**
	 * <p>Getter Method</p>
	 *
	 * @return  the price
	 */
	public String getPrice() {
		return price;
	}
	/**
	 * <p>Setter Method</p>
	 *
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * <p>Getter Method</p>
	 *
	 * @return  the quantity
	 */
	public String getQuantity() {
		return quantity;
	}
	/**
	 * <p>Setter Method</p>
	 *
	 * @param quantity the quantity to set
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	/**
	 * Fills quantity.
	 */
	public void setCost(String cost) {
		this.quantity = cost;
	}
	/**
	 * <p>Getter Method</p>
	 *
	 * @return  the subtotal
	 */
	public String getSubtotal() {
		return subtotal;
	}
	/**
	 * <p>Setter Method</p>
	 *
	 * @param subtotal the subtotal to set
	 */
	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
}
