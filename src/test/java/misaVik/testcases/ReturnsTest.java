/*
 * Runs the return creation and EMEA hold-resolution scenarios and checks the resulting returns.
 * Created returns are looked up by their order number in the CallCenter's returns map. Returns
 * that exist beforehand, such as Y100009001, come straight from StandIn.order, which falls back to
 * that map when the number is not an order.
 */
package misaVik.testcases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import isccs.CallCenter;

public class ReturnsTest {

	/**
	 * Takes the first return whose orderNo matches; get() throws NoSuchElementException when the
	 * scenario created none.
	 */
	static CallCenter.Order returnOf(String orderNo)
	{
		return StandIn.callCenter.returns.values().stream().filter(r -> orderNo.equals(r.orderNo)).findFirst().get();
	}

	@Test
	public void ReturnAllItemsCreatesReturnOnHold() throws Exception
	{
		StandIn.order("Y100000201");
		new ReturnCreationFlow().ReturnAllItems();
		StandIn.settle();
		CallCenter.Order ret = returnOf("Y100000201");
		// The return's own number is checked only for the Y1000 prefix.
		assertTrue(ret.no.contains("Y1000"));
		assertEquals("Created", ret.status);
		assertEquals(2, ret.lines.size());
		assertEquals("RET-Return a gift", ret.lines.get(1).reason);
		// Both lines of the order are returned, summing to 220.
		assertEquals(220.0, ret.total(), 0.001);
		assertTrue(ret.holds.contains("Return Review Hold"));
		assertEquals(0, StandIn.drivers());
	}

	@Test
	public void ReturnpartialLinesReturnsOnlyListedQuantities() throws Exception
	{
		// itemA lists item and quantity pairs: one of 767401 and one of P12001.
		StandIn.order("Y100000202", "itemA", "767401,1,P12001,1");
		new ReturnCreationFlow().ReturnpartialLines();
		StandIn.settle();
		CallCenter.Order ret = returnOf("Y100000202");
		assertEquals("Created", ret.status);
		assertEquals(2, ret.lines.size());
		assertEquals(1.0, ret.lines.get(0).qty, 0);
		assertEquals(1.0, ret.lines.get(1).qty, 0);
		// Returning one of each listed item gives a total of 170.
		assertEquals(170.0, ret.total(), 0.001);
		assertEquals(0, StandIn.drivers());
	}

	@Test
	public void ResolvingholdsReceivesTheReturn() throws Exception
	{
		CallCenter.Order ret = StandIn.order("Y100009001");
		new ReturnResolveEmea().Resolvingholds();
		assertEquals("Received", ret.status);
		assertTrue(ret.holds.isEmpty());
		assertEquals(0, StandIn.drivers());
	}

	@Test
	public void ExchangeResolvingholdsReadsEveryLineBeforeManageCharges() throws Exception
	{
		StandIn.order("Y100009002");
		new ReturnResolveEmea().ExchangeResolvingholds();
		assertEquals(0, StandIn.drivers());
	}
}
