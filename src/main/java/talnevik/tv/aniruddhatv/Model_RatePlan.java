package talnevik.tv.aniruddhatv;

import java.io.Serializable;

/**
 * Serializable rate plan; price and discountprice are numeric strings such as "500" and "100".
 */
public class Model_RatePlan implements Serializable {

	private String price,discountprice,desc;

	/**
	 * No setters: values are fixed by the other constructor, and this one leaves all three null.
	 */
	public Model_RatePlan() {
	}

	public Model_RatePlan(String price, String discountprice, String desc) {
		this.price = price;
		this.discountprice = discountprice;
		this.desc = desc;
	}

	public String getPrice()
	{
		return price;
	}

	public String getDiscountprice()
	{
		return discountprice;
	}

	public String getDesc()
	{
		return desc;
	}
}
