/*
 * Runs the email, address, gift card, reship and add-line scenarios, each on its own order number,
 * and checks the returned order afterwards. StandIn keeps one CallCenter for the whole JVM, so
 * each order that a test expects to change is used by that test only. Orders such as Y100000203,
 * whose scenarios should leave them untouched, are shared by several tests. Most tests also assert
 * that no chromedriver process outlives the scenario.
 */
package misaVik.testcases;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import isccs.CallCenter;

public class OrderChangesTest {

	@Test
	public void ComEmailUpdateabcChangesTheEmail() throws Exception
	{
		// The name and value after the order number become the JMeter variable EmailAddress, which
		// the scenario reads.
		CallCenter.Order order = StandIn.order("Y100000301", "EmailAddress", "jane.new@mail.example");
		new ComEmailUpdate().ComEmailUpdateabc();
		assertEquals("jane.new@mail.example", order.email);
		assertEquals(0, StandIn.drivers());
	}

	@Test
	public void ComEmailUpdateabcLeavesOrderNotCreated() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000203", "EmailAddress", "jane.new@mail.example");
		new ComEmailUpdate().ComEmailUpdateabc();
		// An empty email shows that the scenario stopped without saving anything on the
		// not-created order.
		assertEquals("", order.email);
		assertEquals(0, StandIn.drivers());
	}

	@Test
	public void AddressmodificationChangesTheShipTo() throws Exception
	{
		// ReqAddress holds eight comma-separated fields, which must come back as the order's
		// address array in the same order.
		CallCenter.Order order = StandIn.order("Y100000302", "ReqAddress", "Jane,Doe,5550199,42 Unique Lane,Suite 9,Portland,OR,97201");
		new ChangeAddress().Addressmodification();
		assertArrayEquals(new String[] { "Jane", "Doe", "5550199", "42 Unique Lane", "Suite 9", "Portland", "OR", "97201" }, order.address);
		// Changing the address must leave the total at 230.
		assertEquals(230.0, order.total(), 0.001);
	}

	@Test
	public void AddressmodificationLeavesOrderNotCreatedAndQuits() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000203", "ReqAddress", "Jane,Doe,5550199,42 Unique Lane,Suite 9,Portland,OR,97201");
		new ChangeAddress().Addressmodification();
		// The address stays null because nothing was written to the order before the scenario
		// quit.
		assertEquals(null, order.address);
		assertEquals(0, StandIn.drivers());
	}

	@Test
	public void EGCGiftcardvoidingVoidsTheCard() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000303");
		new Giftcardvoiding().EGCGiftcardvoiding();
		// The scenario may end right after its last click, so the test waits before reading the
		// voided flags.
		StandIn.settle();
		assertTrue(order.lines.get(0).voided);
		// Only the first line may be voided; the second must remain as it was.
		assertTrue(!order.lines.get(1).voided);
		assertEquals(0, StandIn.drivers());
	}

	@Test
	public void EGCGiftcardvoidingLeavesOrderNotShipped() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000307");
		new Giftcardvoiding().EGCGiftcardvoiding();
		assertTrue(!order.lines.get(0).voided);
		assertEquals(0, StandIn.drivers());
	}

	@Test
	public void ReshipLinesToOrderAddsReshipLine() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000304");
		new Reship().ReshipLinesToOrder();
		// The reship line is appended, so it sits at index 3 after the three existing lines.
		assertEquals(4, order.lines.size());
		CallCenter.Line reship = order.lines.get(3);
		assertEquals("767401", reship.item);
		assertEquals(1.0, reship.qty, 0);
		assertEquals("Order was lost in transit", reship.reason);
	}

	@Test
	public void AddLinesToOrderAddsHeldLine() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000305");
		new AddLines().AddLinesToOrder();
		assertEquals(3, order.lines.size());
		CallCenter.Line added = order.lines.get(2);
		assertEquals("767401", added.item);
		// The added line carries price 0 and the named hold, not a normal charge.
		assertEquals(0.0, added.price, 0);
		assertEquals("Pandora Exchange Order Line Hold", added.hold);
		assertEquals(0, StandIn.drivers());
	}

	@Test
	public void ReshipLinesToOrderLeavesOrderNotShipped() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000307");
		new Reship().ReshipLinesToOrder();
		// The not-shipped order keeps its single line, with no reship appended.
		assertEquals(1, order.lines.size());
	}

	@Test
	public void AddLinesToOrderLeavesOrderOfGiftCardsOnly() throws Exception
	{
		CallCenter.Order order = StandIn.order("Y100000306");
		new AddLines().AddLinesToOrder();
		// An order of gift cards only gets no added line, so it keeps two.
		assertEquals(2, order.lines.size());
	}
}
