/*
 * Runs the Appeasements scenarios against the CallCenter that StandIn.order sets up, then checks
 * the order object that call returned, which holds the scenario's changes once it ends. Each test
 * sets its order number and item variables first, because the scenario reads them from this
 * thread's JMeter context.
 */
package misaVik.testcases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import isccs.CallCenter;

public class AppeasementsTest {

	@Test
	public void ManageItemChargesGivesTwoAppeasements() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000401", "itemA", "791169", "itemB", "P39002");
		new Appeasements().ManageItemCharges();
		assertEquals(10.0, order.lines.get(0).discount, 0);
		assertEquals(58.0, order.lines.get(1).discount, 0);
		// The total is 291 less both discounts: 291 - 10 - 58 = 223, with a 0.001 tolerance for
		// floating-point sums.
		assertEquals(291.0 - 10 - 58, order.total(), 0.001);
		assertEquals(3, order.invoices.size());
		assertEquals("Credit Memo", order.invoices.get(2).type);
		assertEquals(58.0, order.invoices.get(2).total, 0);
		assertEquals(2, order.alerts.size());
	}

	@Test
	public void ManageShippingChargesReplacesTheShippingCharge() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000402", "itemA", "791169", "itemB", "P39002");
		new Appeasements().ManageShippingCharges();
		assertEquals(5.0, order.shipping, 0);
		// Shipping ends at 5 while the total drops by 7, so 291 - 7 = 284; the second invoice
		// carries that same 7.
		assertEquals(291.0 - 7, order.total(), 0.001);
		assertEquals(7.0, order.invoices.get(1).total, 0);
		assertTrue(order.alerts.get(0).contains("7.00"));
	}

	@Test
	public void ManageItemChargesLeavesOrderNotShippedAndQuits() throws Exception
	{
		// For order Y100000307 no discount is expected, and the scenario must still have quit
		// chromedriver.
		CallCenter.Order order = StandIn.order("Y100000307", "itemA", "767401", "itemB", "P12001");
		new Appeasements().ManageItemCharges();
		assertEquals(0.0, order.lines.get(0).discount, 0);
		assertEquals(0, StandIn.drivers());
	}
}
