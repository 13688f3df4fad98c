/*
 * Runs the cancellation scenarios in Testcases and checks line quantities, statuses and totals on
 * the returned order. Each test waits through StandIn.settle so the browser's last request reaches
 * the CallCenter before the assertions. It also confirms that chromedriver has quit.
 */
package misaVik.testcases;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import isccs.CallCenter;

public class TestcasesTest {

	/**
	 * Finds the first line of the given item; get() throws when the order has no such line.
	 */
	static CallCenter.Line line(CallCenter.Order order, String item)
	{
		return order.lines.stream().filter(l -> l.item.equals(item)).findFirst().get();
	}

	@Test
	public void CancelAllItemsCancelsEveryLine() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000101");
		new Testcases().CancelAllItems();
		StandIn.settle();
		assertEquals("Cancelled", order.status);
		assertEquals(0, StandIn.drivers());
		// Every line must be cancelled with the same reason as the order.
		for (CallCenter.Line l : order.lines) {
			assertEquals("Cancelled", l.status);
			assertEquals("Out of Stock", l.reason);
		}
	}

	@Test
	public void CancelOneItemQtyCancelsTheGivenQuantityOfTheGivenItem() throws Exception
	{
		// The Item and Qty variables name the line and the quantity to cancel.
		CallCenter.Order order = StandIn.order("Y100000102", "Item", "791234", "Qty", "2");
		new Testcases().CancelOneItemQty();
		StandIn.settle();
		// One unit of 791234 remains and the line is still Created; the other lines keep their
		// quantities.
		assertEquals(1.0, line(order, "791234").qty, 0);
		assertEquals("Created", line(order, "791234").status);
		assertEquals(2.0, line(order, "767401").qty, 0);
		assertEquals(1.0, line(order, "P12001").qty, 0);
		assertEquals("Created", order.status);
		assertEquals(0, StandIn.drivers());
	}

	@Test
	public void CancelListItemQtyCancelsEachListedQuantity() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000103");
		new Testcases().CancelListItemQty();
		StandIn.settle();
		assertEquals(1.0, line(order, "767401").qty, 0);
		assertEquals(1.0, line(order, "P12001").qty, 0);
		assertEquals(3.0, line(order, "791234").qty, 0);
		// The remaining lines price out to 50 + 120 + 90 + 10 = 270.
		assertEquals(50.0 + 120 + 90 + 10, order.total(), 0.001);
		assertEquals(0, StandIn.drivers());
	}
}
