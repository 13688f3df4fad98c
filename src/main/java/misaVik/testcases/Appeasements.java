/*
 * JUnit tests, run from JMeter, that sign in to a call-center web application in Chrome, open a
 * shipped order, apply customer appeasement discounts through Manage Charges and check the results
 * on several screens. The fields take host, credentials, item IDs and the base directory from the
 * JMeter thread's variables when JUnit builds the test instance. Each test reads the order number
 * from a properties file and goes from CallCenterLogin to HomePage to OrderSummaryPage, then
 * drives the browser with XPath lookups, explicit waits and fixed sleeps. ExtractPrice turns
 * displayed money text into doubles so totals can be checked arithmetically. Both tests expect a
 * Shipped order with no credit memo yet and a set count of open alerts, so each run needs an order
 * in that state.
 */
package misaVik.testcases;

import static junit.framework.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.apache.jmeter.protocol.java.sampler.JUnitSampler;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.PageFactory;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import misaVik.pageobjects.CallCenterLogin;
import misaVik.pageobjects.HomePage;
import misaVik.pageobjects.OrderSummaryPage;

/**
 * Holds two independent browser tests that share only the connection settings read into the
 * fields; each test starts and quits its own ChromeDriver.
 */
public class Appeasements {
	
	/**
	 * Gives access to the running JMeter thread's variables; field initializers run in declaration
	 * order, so this must stay above every field that calls it.
	 */
	JUnitSampler sampler = new JUnitSampler();
	/**
	 * Each test method declares a local orderno read from the properties file, and inside those
	 * methods the local is used instead of this field.
	 */
	String orderno = sampler.getThreadContext().getVariables().get("OrderNumber");
	String uname = sampler.getThreadContext().getVariables().get("username");
	String pass = sampler.getThreadContext().getVariables().get("password");
	String hst = sampler.getThreadContext().getVariables().get("host");
	String basedir = sampler.getThreadContext().getVariables().get("baseDir");
	/**
	 * Item IDs are spliced into many XPath contains() checks, so each must be a substring of
	 * exactly the grid text intended; an ID that also appears inside another item's text would
	 * match that row too.
	 */
	String ItemID1 = sampler.getThreadContext().getVariables().get("itemA");
	String ItemID2 = sampler.getThreadContext().getVariables().get("itemB");
    /**
     * The host is placed between the https scheme and a fixed login path; if the host variable is
     * absent, string concatenation puts the text null there.
     */
    String url = "https://" + hst + "/isccs/isccs/login.do";
	/**
	 * Built with backslash separators and four parent hops from baseDir, so the driver binary is
	 * looked up in a bin folder four levels above it.
	 */
	String path = basedir+"\\..\\..\\..\\..\\bin\\chromedriver.exe";
	/**
	 * Properties file whose first line supplies the order number; both tests read it at start-up.
	 */
	String PropFile = basedir+"\\..\\..\\..\\..\\bin\\OrderNo.properties";
	
	
	/**
	 * Checks item-level appeasements: a per-unit discount on the first item, then a per-line
	 * discount on the second, comparing prices, order totals, payment confirmation, alerts and
	 * credit memos before and after each.
	 */
	@Test
	public  void ManageItemCharges() throws InterruptedException, IOException {
		//Read the Generated Order from the Properties file 
		File file = new File(PropFile);
		// Only the first line is read; any later lines in the file are ignored.
		BufferedReader br = new BufferedReader(new FileReader(file));
		String st;
		String orderno = "";
		// Keeps the text after the last equals sign, e.g. OrderNo=12345 gives 12345; a line with
		// no equals sign gives index -1 + 1 = 0, so the whole line is kept, and an empty file
		// leaves orderno empty.
		if ((st = br.readLine()) != null){
			orderno = st.substring(st.lastIndexOf("=") + 1);
		}
		br.close();
	    System.out.println(orderno);


		// The driver location must be set before the ChromeDriver is constructed, because the
		// constructor looks up this property to find the executable.
		System.setProperty("webdriver.chrome.driver", path);
		WebDriver wd = new ChromeDriver();
		// The try/finally makes sure the browser is closed even when an assertion or a lookup
		// fails partway through.
		try {
		// Explicit waits below poll up to 60 seconds for their condition before throwing a
		// timeout.
		WebDriverWait wait = new WebDriverWait(wd, 60);
		CallCenterLogin ccl = PageFactory.initElements(wd, CallCenterLogin.class);
		// Login returns the home page object, whose search opens the order and returns the summary
		// page object; the order summary must be shown before the status lookup below.
		HomePage hp = ccl.Login(wait,uname,pass,url);
		OrderSummaryPage osp = hp.SalesOrderSearch(wait, orderno);
		JavascriptExecutor js = (JavascriptExecutor) wd;
		
		// Fixed pause so the order summary has finished rendering before the first direct
		// findElement, which does not wait.
		Thread.sleep(5000);

				
		String ComOrderStatus = wd.findElement(By.xpath("//span[@title='Status']")).getText();
		// Only a Shipped order is exercised; for any other status the whole body is skipped and
		// the test ends with no assertions.
		if (ComOrderStatus.equals("Shipped"))
		{
			
			System.out.println("OrderStatus:"+ComOrderStatus);
			// Confirms the screen opened is the order that was searched for, by matching the first
			// text span in the primary information table.
			String CurrentOrderNum = wd.findElement(By.xpath("//div[@aria-label='Order Summary Primary Information']//table/tbody/tr/td/span[text()]")).getText();
			assertEquals(orderno,CurrentOrderNum);
	
			
			// Kept as displayed text so it can be compared as a string with the invoice and
			// pricing summary totals later.
			String ActualOrderTotal = wd.findElement(By.xpath("//span[text()='Total amount:']/../..//a[text()]")).getText();
			System.out.println(ActualOrderTotal);
			
			
			System.out.println(ItemID1);
			System.out.println(ItemID2);
			// Parsed copy of the order total used as the baseline for the first appeasement
			// arithmetic, e.g. A$250.00 becomes 250.0.
			Double ActualOrderTotalAmt = ExtractPrice(ActualOrderTotal);
			System.out.println("ActualOrderTotalAmt:"+ActualOrderTotalAmt);
	
			//Item 1 Price
			String ItemName1 = wd.findElement(By.xpath("//div[@class='gridxMain']//span[contains(text(),'"+ItemID1+"')]")).getText();
			System.out.println(ItemName1);
			assertTrue(ItemName1.contains(ItemID1));
	
			// Walks up from the item's span to its table cell and reads the unit price from the
			// first following cell.
			String ItemID1Price = wd.findElement(By.xpath("//span[contains(text(),'"+ItemID1+"')]/../../../following-sibling::td/div/span[text()]")).getText();
			System.out.println("Line 1 UnitPrice is: "+ItemID1Price);
	
			// The second following cell holds the quantity; the [text()] predicate requires the
			// cell to have a text node.
			String ItemID1QTY = wd.findElement(By.xpath("//span[contains(text(),'"+ItemID1+"')]/../../../following-sibling::td[2][text()]")).getText();
			System.out.println("Line 1 QTY is: " + ItemID1QTY);
			// The quantity is parsed with the price helper, so a cell showing 2 becomes 2.0 and
			// later multiplies the per-unit charge.
			Double ItemQTYID1 = ExtractPrice(ItemID1QTY);
	
			// The third following cell holds the line total, used later to check the line detail
			// and Manage Charges screens.
			String ItemID1LineTotal = wd.findElement(By.xpath("//span[contains(text(),'"+ItemID1+"')]/../../../following-sibling::td[3][text()]")).getText();
			System.out.println("Line 1 LineTotalPrice is: "+ItemID1LineTotal);
	
			
			//Item 2 Price
			String ItemName2 = wd.findElement(By.xpath("//div[@class='gridxMain']//span[contains(text(),'"+ItemID2+"')]")).getText();
			System.out.println(ItemName2);
			assertTrue(ItemName2.contains(ItemID2));
	
			String ItemID2Price = wd.findElement(By.xpath("//span[contains(text(),'"+ItemID2+"')]/../../../following-sibling::td/div/span[text()]")).getText();
			System.out.println("Line 2 UnitPrice is: "+ItemID2Price);
	
			String ItemID2QTY = wd.findElement(By.xpath("//span[contains(text(),'"+ItemID2+"')]/../../../following-sibling::td[2][text()]")).getText();
			System.out.println("Line 2 QTY is: " + ItemID2QTY);
	
			String ItemID2LineTotal = wd.findElement(By.xpath("//span[contains(text(),'"+ItemID2+"')]/../../../following-sibling::td[3][text()]")).getText();
			System.out.println("Line 2 LineTotalPrice is: "+ItemID2LineTotal);
	
			
			//Expanding the Item to verify the price 
			Actions action = new Actions(wd);
			// The same grid span as the item name lookup; double-clicking it opens the line detail
			// view.
			WebElement Item1 = wd.findElement(By.xpath("//div[@class='gridxMain']//span[contains(text(),'"+ItemID1+"')]"));
	
			action.doubleClick(Item1).perform();
	
			Thread.sleep(3000);
			// The detail view is ready once a link whose text equals the full item name appears.
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//a[text()='"+ItemName1+"']")));
			
			// findElement throws NoSuchElementException when nothing matches, so these bare
			// lookups act as assertions: the unit price here must contain the grid's unit price
			// and the line total must contain the grid's line total.
			wd.findElement(By.xpath("//label[text()='Unit Price:']/..//following-sibling::div/div/div/span[contains(text(),'"+ItemID1Price+"')]"));
			// The extended price from line detail is kept so the Manage Charges screen can be
			// checked against it both before and after the discount.
			String ItemID1ExtendedPrice = wd.findElement(By.xpath("//label[text()='Extended price:']/..//following-sibling::div/div/div/span[text()]")).getText();
			wd.findElement(By.xpath("//label[text()='Discounts:']/..//following-sibling::div/div/div/span[text()]"));
			wd.findElement(By.xpath("//label[text()='Taxes:']/..//following-sibling::div/div/div/span[text()]"));
			wd.findElement(By.xpath("//label[text()='Line Total:']/..//following-sibling::div/div/div/span[contains(text(),'"+ItemID1LineTotal+"')]"));
	
			// Navigate to the Order Summary Page
			wd.findElement(By.xpath("//span[text()='Go to Order Summary']")).click();
			// Returning to the summary is confirmed by the order number span being visible before
			// the second item is located.
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='"+CurrentOrderNum+"']")));
			
			WebElement Item2=wd.findElement(By.xpath("//div[@class='gridxMain']//span[contains(text(),'"+ItemID2+"')]")); 
			// The same Actions instance is reused; each doubleClick builds and performs its own
			// action sequence.
			action.doubleClick(Item2).perform();
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//a[text()='"+ItemName2+"']")));
			
			wd.findElement(By.xpath("//label[text()='Unit Price:']/..//following-sibling::div/div/div/span[contains(text(),'"+ItemID2Price+"')]"));
			String ItemID2ExtendedPrice = wd.findElement(By.xpath("//label[text()='Extended price:']/..//following-sibling::div/div/div/span[text()]")).getText();
			wd.findElement(By.xpath("//label[text()='Discounts:']/..//following-sibling::div/div/div/span[text()]"));
			wd.findElement(By.xpath("//label[text()='Taxes:']/..//following-sibling::div/div/div/span[text()]"));
			wd.findElement(By.xpath("//label[text()='Line Total:']/..//following-sibling::div/div/div/span[contains(text(),'"+ItemID2LineTotal+"')]"));
	
			// Pauses before leaving the second line's detail so the view is settled before the
			// navigation click.
			Thread.sleep(3000);
			wd.findElement(By.xpath("//span[text()='Go to Order Summary']")).click();
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='"+CurrentOrderNum+"']")));
			Thread.sleep(3000);
			
			// Opens the invoice list to record the state before any appeasement.
			wd.findElement(By.xpath("//a[text()='View All Invoices']")).click();
			System.out.println("View All Invoices link clicked");
			Thread.sleep(5000);
			
			// Verify that no Line Credit Memo exists on the Order
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//td[text()='Shipment']")));
			// findElements returns an empty list rather than throwing when nothing matches, so
			// this asserts that no credit memo exists yet; the wait before it ensures the list has
			// loaded.
			assertTrue(wd.findElements(By.xpath("//td[text()='Credit Memo']")).isEmpty());
			System.out.println("Verification Successful - NO Line Credit Memo Exists on the Order");
		
			// Selecting a line in the invoice detail shows its tax panel; the next lookup requires
			// the no-taxes message to be present.
			wd.findElement(By.xpath("//td[contains(text(),'"+ItemID1+"')]/following-sibling::td[1]")).click();
			wd.findElement(By.xpath("//span[text()='There are no taxes on selected line.']"));
			// The second span of the tax section is kept per line so it can later be compared with
			// the GST adjustment shown on Manage Charges.
			String InvoicedLine1GST=wd.findElement(By.xpath("//span[text()='Adjustments and Discounts']/../../..//div[@class='sc-platform-screen-default invoicedetailstaxes']/div/span[2]")).getText();
			
			wd.findElement(By.xpath("//td[contains(text(),'"+ItemID2+"')]/following-sibling::td[1]")).click();
			wd.findElement(By.xpath("//span[text()='There are no taxes on selected line.']"));	
			String InvoicedLine2GST=wd.findElement(By.xpath("//span[text()='Adjustments and Discounts']/../../..//div[@class='sc-platform-screen-default invoicedetailstaxes']/div/span[2]")).getText();
			
			// The text is read but not kept, so this only requires the Total Discount value to be
			// present.
			wd.findElement(By.xpath("//label[text()='Total Discount:']/..//following-sibling::div/div/div/span[text()]")).getText();
			
			String InvoicedOrderTotal = wd.findElement(By.xpath("//label[text()='Total:']/..//following-sibling::div/div/div/span[text()]")).getText();
			// Invoice total and collected amount must both equal the order total as text, meaning
			// the order was fully paid before the appeasement.
			assertEquals(ActualOrderTotal,InvoicedOrderTotal);
			
			String InvoicedCollectedAmt = wd.findElement(By.xpath("//label[text()='Collected:']/..//following-sibling::div/div/div/span[text()]")).getText();
			assertEquals(ActualOrderTotal,InvoicedCollectedAmt);
			
			String InvoicedBalanceAmt = wd.findElement(By.xpath("//label[text()='Balance:']/..//following-sibling::div/div/div/span[text()]")).getText();
			// contains is used so any currency prefix before $0.00 still matches.
			assertTrue(InvoicedBalanceAmt.contains("$0.00"));
			
			// The page object opens Manage Charges; the two lookups that follow confirm the page
			// title and the Add/Modify section are present.
			osp.ManageCharges(wait);
			System.out.println("Clicked on Manage Charges Link");
			Thread.sleep(3000);
			wd.findElement(By.xpath("//span[text()='Manage Charges']"));
			wd.findElement(By.xpath("//span[text()='Add/Modify Charges']"));
			System.out.println("Navigated To Manage Charges Pages Sucessfully");
			Thread.sleep(3000);
			
			//Expand Line Item 1 to verify the Charges and Details
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[contains(text(),'" + ItemID1 + "')]/../../../following-sibling::td[2]"))).click();
			
			String LineTotal = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[@aria-label='Line Total']//label[text()='Total:']/..//following-sibling::div/div/div/span[text()]"))).getText();
			System.out.println(LineTotal);
			// contains allows extra text around the value, while the grid line total must appear
			// inside it.
			assertTrue(LineTotal.contains(ItemID1LineTotal));
			
			String LineExtTotal = wd.findElement(By.xpath("//div[@aria-label='Line Total']//label[text()='Extended price:']/..//following-sibling::div/div/div/span[text()]")).getText();
			assertEquals(ItemID1ExtendedPrice,LineExtTotal);
			// Same stripping as ExtractPrice: every character except digits and the decimal point
			// is removed before parsing.
			String LineExtTotalVal = LineExtTotal.replaceAll("[^0-9.]", "");
			Double LineExtTotalValue = Double.parseDouble(LineExtTotalVal);
			
			String LinePromoGST=wd.findElement(By.xpath("//div[@aria-label='Line Total']//span[text()='GST']/../../..//div[@class='sc-platform-screen-default orderpricingsummaryadjustments']/div[1]/span[2]")).getText();
			assertEquals(InvoicedLine1GST,LinePromoGST);
			// The positional indexes pick the fifth row of the pricing summary; if that panel's
			// row order changes, this lookup reads a different value.
			String PricingSummaryTotal = wd.findElement(By.xpath("//span[text()='Pricing summary']/..//following-sibling::div/span/div/div/div[5]/div[2]/div/div/span[text()]")).getText();
			assertEquals(ActualOrderTotal,PricingSummaryTotal);
			
			// The Add/Modify link is chosen inside the Line Total section, so the charge is added
			// to the expanded line rather than the header.
			WebElement AddModifyChargesLink = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Line Total']/..//div[@class='dijit dijitReset dijitInline dijitLeft']/div/a[text()='Add/Modify']")));
			AddModifyChargesLink.click();
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Add Charges']")));
			Thread.sleep(3000);
			
			// Entering the Appeasement Charges Data
			WebElement CPUChargeCategory = wd.findElement(By.xpath("//label[text()='Charge category:']/../following-sibling::div/div/div/following-sibling::div/input[1]"));
			CPUChargeCategory.sendKeys("Item Discount");
			WebElement CPUChargeName = wd.findElement(By.xpath("//label[text()='Charge name:']/../following-sibling::div/div/div/following-sibling::div/input[1]"));
			CPUChargeName.sendKeys("Item Discount");
			WebElement CPUApplyTo = wd.findElement(By.xpath("//label[text()='Apply to:']/../following-sibling::div/div/div/following-sibling::div/input[1]"));
			CPUApplyTo.sendKeys("Charge Per Unit");
			
			// Per-unit charge entered below; its value drives every expected amount for the first
			// appeasement.
			String ItemDiscountedCPU = "5.00";
			Double ItemCharges= ExtractPrice(ItemDiscountedCPU);
			// Expected discount is quantity times the per-unit charge, e.g. 2.0 × 5.0 = 10.0.
			Double Line1DiscCharges = ItemQTYID1*ItemCharges;
			// Math.round returns a long, which is cast to int and turned into text, e.g. 10.0 → 10
			// → "10", used to look for the amount in the alert text.
			int Line1AppeaseCharges=(int)Math.round(Line1DiscCharges);
			String Line1AppeasementValue = String.valueOf(Line1AppeaseCharges);
			System.out.println(Line1DiscCharges);
			String ItemCPUCharges = String.valueOf(Line1DiscCharges);
			System.out.println(ItemCPUCharges);
			
			WebElement ChargeAmount = wd.findElement(By.xpath("//label[text()='Charge amount:']/../..//input[@tabindex='0']"));
			// Cleared first so the typed amount replaces any default already in the field.
			ChargeAmount.clear();
			ChargeAmount.sendKeys(ItemDiscountedCPU);
			
			WebElement AddNoteInputText = wd.findElement(By.xpath("//span[text()='Add Note']/../../..//div[@class='dijitInline']/div/textarea")); 
			AddNoteInputText.sendKeys("Additional Line Discount of A$10.00 provided on Line Item 1 per Unit:"+ItemID1);
			
			// Contact type is located through the div that contains its label, then the first
			// input in the nested field.
			WebElement Contacttype=wd.findElement(By.xpath("//div[div[label[text()='Contact type:']]]/div[2]/div[1]/div[2]/input[1]"));
			Contacttype.clear();
			Contacttype.sendKeys("E-Mail");
			
			WebElement ContactDetails=wd.findElement(By.xpath("//label[text()='Contact details:']/../..//input[@tabindex='0']"));
			ContactDetails.sendKeys("test.contact@mail.example");
			
			Actions CRaction = new Actions(wd);
			WebElement MiscText=wd.findElement(By.xpath("//label[text()='Customer satisfaction:']"));
			// Double-clicks a plain label outside the input fields before looking for the Apply
			// button.
			CRaction.doubleClick(MiscText).perform();
			
			
			WebElement ApplyButton = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@uid='Popup_navigationPanel']//span[text()='Apply']/../../..//span[@class='dijitReset dijitInline dijitButtonNode']")));
			// Scrolls the Apply button into the viewport through JavaScript before the short pause
			// and the click.
			js.executeScript("arguments[0].scrollIntoView();",ApplyButton);
			Thread.sleep(2000);
			ApplyButton.click();
			Thread.sleep(3000);
			// The popup is closed and the page is back on Manage Charges once its title is visible
			// again.
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Manage Charges']")));
			
			// Verification of Additional Discount Charges
			
			String CurrentLineExtPrice=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[@aria-label='Line Total']//label[text()='Extended price:']/..//following-sibling::div/div/div/span[text()]"))).getText();
			// A discount must not change the extended price, so it is expected to equal the value
			// read from line detail before the charge.
			assertEquals(ItemID1ExtendedPrice,CurrentLineExtPrice);
			Double UpdatedLine1ExtPrice = ExtractPrice(CurrentLineExtPrice);
			
			String UpdatedLinePromoDiscount=wd.findElement(By.xpath("//div[@aria-label='Line Total']/div[2]/div[2]/div/div/span[2]")).getText();
			// The first adjustment value on the Line Total panel is expected to differ from the
			// unit price once the discount is applied.
			assertNotEquals(ItemID1Price,UpdatedLinePromoDiscount);
			Double UpdatedLinePromoPrice = ExtractPrice(UpdatedLinePromoDiscount);
			// With the boxed Double overload, values are compared with equals, so they must match
			// exactly, e.g. 10.0 from the calculation and A$10.00 parsed to 10.0.
			assertEquals(Line1DiscCharges,UpdatedLinePromoPrice);
			
			// Expected new line total is extended price minus the discount shown, e.g. 120.0 −
			// 10.0 = 110.0.
			Double CurrentLineTotal = UpdatedLine1ExtPrice-UpdatedLinePromoPrice;
			
			String UpdatedLineTotal=wd.findElement(By.xpath("//div[@aria-label='Line Total']//label[text()='Total:']/..//following-sibling::div/div/div/span[text()]")).getText();
			// The updated line total is compared with the earlier extended price text, not with
			// the earlier line total.
			assertNotEquals(LineExtTotal,UpdatedLineTotal);
			Double UpdatedLine1Totalvalue = ExtractPrice(UpdatedLineTotal);
			assertEquals(CurrentLineTotal,UpdatedLine1Totalvalue);
			
			String UpdatedOrderTotal=wd.findElement(By.xpath("//span[text()='Pricing summary']/..//following-sibling::div/span/div/div/div[5]/div[2]/div/div/span[text()]")).getText();
			// Kept as text because the payment confirmation page and the order summary are later
			// compared with it as strings.
			assertNotEquals(ActualOrderTotal,UpdatedOrderTotal);
			
			Double UpdatedOrderTotalAmt=ExtractPrice(UpdatedOrderTotal);
			// The primitive overload with a 0.001 tolerance absorbs binary rounding in the
			// subtraction, e.g. 250.0 − 10.0 is checked against the displayed 240.00.
			assertEquals(ActualOrderTotalAmt-Line1DiscCharges,UpdatedOrderTotalAmt,0.001);
			System.out.println("New Item Charges and the Updated OrderTotal Displayed as Expected");
			WebElement NextBtn = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[text()='Next']")));
			// Moving to the next wizard step leads to Payment Confirmation, whose title is awaited
			// before reading its amounts.
			NextBtn.click();
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Payment Confirmation']")));
			System.out.println("Navigated to ManageCharges Payment Confirmation Page successfully");
			
			
			//Verification of the Payment Confirmation Page for Appeasement
			String PreviousOrderTotal=wd.findElement(By.xpath("//label[text()='Previous order total:']/..//following-sibling::div/div/div/span[text()]")).getText();
			System.out.println("Previous order total:" +PreviousOrderTotal);
			
			
			String DecreasedByAmt=wd.findElement(By.xpath("//label[text()='Decreased by:']/..//following-sibling::div/div/div/span[text()]")).getText();
			System.out.println("Decreased by:" +DecreasedByAmt);
			
			Double DecreasedByAmtVal =ExtractPrice(DecreasedByAmt);
			// Decreased by must equal exactly the computed discount, e.g. A$10.00 parsed to 10.0.
			assertEquals (Line1DiscCharges,DecreasedByAmtVal);
			
			
			String AdjustedOrderTotal=wd.findElement(By.xpath("//label[text()='Adjusted order total:']/..//following-sibling::div/div/div/span[text()]")).getText();
			System.out.println("Adjusted order total:" +AdjustedOrderTotal);
			
			// The adjusted total on confirmation must be the same text as the pricing summary
			// total read before Next.
			assertEquals (UpdatedOrderTotal,AdjustedOrderTotal);
			wd.findElement(By.xpath("//div[@aria-label='Payment summary']//span[text()='Sufficient funds have been provided.']"));
			System.out.println("Sufficient funds have been provided. Text displayed as expected in the Payment Confirmation Page");
			
			String AuthorizedAmount=wd.findElement(By.xpath("//label[text()='Authorized:']/../..//span[text()]")).getText();
			// No new authorization or refund is expected, since a discount on a fully paid order
			// only lowers the total.
			assertTrue(AuthorizedAmount.contains("$0.00"));
			
			String RefundedAmount=wd.findElement(By.xpath("//label[text()='Refunded:']/../..//span[text()]")).getText();
			assertTrue(RefundedAmount.contains("$0.00"));
			
			// The sixth row of the header pricing summary holds the order total link on this page;
			// its position is fixed by the indexes.
			String PaymentPgOrderTotal=wd.findElement(By.xpath("//div[@aria-label='Header pricing summary']/div[2]/span/div/div/div[6]/div[2]/div/div/a[text()]")).getText();
			assertEquals(UpdatedOrderTotal,PaymentPgOrderTotal);
			
			System.out.println("New Item Charges and the Updated OrderTotal Displayed as Expected in the Payment Confirmation Page");
			
			// Confirm commits the appeasement; after the pause the order summary total must equal
			// the discounted total.
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[(text()='Confirm')]"))).click();
			Thread.sleep(3000);
			String CurrentOrderTotal = wd.findElement(By.xpath("//span[text()='Total amount:']/../..//a[text()]")).getText();
			assertEquals(UpdatedOrderTotal,CurrentOrderTotal);
			
			// Parsed total after the first appeasement; it is the baseline for the second
			// appeasement's arithmetic.
			Double CurrentOrderCharges = ExtractPrice(CurrentOrderTotal);
			
			//Verification of Customer Appeasement Alert Details on the COM Screen
			wd.findElement(By.xpath("//a[text()='Open Alerts (1)']")).click();
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Customer Appeasement Notification alert']")));
			
			String OrderNumwithAlert=wd.findElement(By.xpath("//span[text()='Order Number']/../following-sibling::div/div/div/a[text()]")).getText();
			assertEquals(OrderNumwithAlert,CurrentOrderNum);
			String AlertDetailsText=wd.findElement(By.xpath("//div[@class='sc-platform-screen-default defaultalert']/div/span[text()]")).getText();
			System.out.println(AlertDetailsText);
			assertTrue(AlertDetailsText.contains(CurrentOrderNum));
			// The rounded whole amount is matched as a substring, e.g. "10" is found inside
			// A$10.00.
			assertTrue(AlertDetailsText.contains(Line1AppeasementValue));
			System.out.println("Appeasement Details displayed as expected in the COM Screen");
			
			WebElement RandomText=wd.findElement(By.xpath("//label[text()='Resolved on:']")); // Selecting  some random text field on the screen
			CRaction.doubleClick(RandomText).perform();
			Thread.sleep(3000);
			// Cancelling the alert wizard and then using the alert search navigation returns to
			// the order summary, confirmed by the order number being clickable.
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@aria-label='Manage Alert Wizard navigation down']//span[text()='Cancel']"))).click();
			
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@aria-label='Alert Search Wizard navigation down']/span/span"))).click();
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@aria-label='Order Summary Primary Information']//span[text()='"+orderno+"']")));
			
			// Validation of CreditMemo - Item Discount
			wd.findElement(By.xpath("//a[text()='View All Invoices']")).click();
			System.out.println("View All Invoices link clicked to validate Credit Memo Invoice");
			Thread.sleep(3000);
			
			// Waits for the credit memo row, which is expected to exist now that the appeasement
			// is confirmed.
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//td[text()='Credit Memo']")));
			wd.findElement(By.xpath("//td[text()='Credit Memo']/../..//td[@colid='3']"));
			// The first credit memo's invoice number is kept so the second credit memo can be
			// found as the row after it.
			String CPUInvoiceNo = wd.findElement(By.xpath("//td[text()='Credit Memo']/../..//td[@colid='1'][text()]")).getText();
			String CreditMemoInvAmount = wd.findElement(By.xpath("//td[text()='Credit Memo']/following-sibling::td[2]")).getText();
			System.out.println("Item CreditMemo  Invoiced Total is: "+CreditMemoInvAmount);
			Double CreditMemoInvAmtVal = ExtractPrice(CreditMemoInvAmount);
			// The credit memo amount must equal exactly the discount computed for the first line.
			assertEquals(Line1DiscCharges,CreditMemoInvAmtVal);
			
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//td[text()='Credit Memo']"))).click();			
			// The detail pane is ready when a span reads exactly "Total charge ", then the amount
			// cell's text, then a period.
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Total charge "+CreditMemoInvAmount+".']")));
			
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//td[contains(text(),'"+ItemID1+"')]")));
			String InvCreditMemoTotalDisc = wd.findElement(By.xpath("//label[text()='Total Discount:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			// The credit memo's discount, total and balance must each equal the Decreased by text
			// from confirmation, while charges and collected stay zero.
			assertEquals(DecreasedByAmt,InvCreditMemoTotalDisc);
			String InvCreditMemoTotalCharges = wd.findElement(By.xpath("//label[text()='Total Charges:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertTrue(InvCreditMemoTotalCharges.contains("$0.00"));
			String InvCreditMemoOrderTotal = wd.findElement(By.xpath("//label[text()='Total:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertEquals(DecreasedByAmt,InvCreditMemoOrderTotal);
			String InvCreditMemoCollectedAmt = wd.findElement(By.xpath("//label[text()='Collected:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertTrue(InvCreditMemoCollectedAmt.contains("$0.00"));
			String InvCreditMemoBalanceAmt = wd.findElement(By.xpath("//label[text()='Balance:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertEquals(DecreasedByAmt,InvCreditMemoBalanceAmt);
	

			//Creating the Additional Appeasement on the Item per Line Level
			osp.ManageCharges(wait);
			System.out.println("Clicked on Manage Charges Link");
			Thread.sleep(3000);
			wd.findElement(By.xpath("//span[text()='Manage Charges']"));
			wd.findElement(By.xpath("//span[text()='Add/Modify Charges']"));
			System.out.println("Navigated To Manage Charges Pages Sucessfully");
			
			//Expand Line Item 2 to verify the Charges and Details
			wd.findElement(By.xpath("//span[contains(text(),'"+ItemID2+"')]/../../../following-sibling::td[2]")).click();
			
			String Line2Total = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[@aria-label='Line Total']//label[text()='Total:']/..//following-sibling::div/div/div/span[text()]"))).getText();
			assertTrue(Line2Total.contains(ItemID2LineTotal));
			
			String Line2ExtTotal = wd.findElement(By.xpath("//div[@aria-label='Line Total']//label[text()='Extended price:']/..//following-sibling::div/div/div/span[text()]")).getText();
			assertEquals(ItemID2ExtendedPrice,Line2ExtTotal);
			String Line2PromoGST=wd.findElement(By.xpath("//div[@aria-label='Line Total']//span[text()='GST']/../../..//div[@class='sc-platform-screen-default orderpricingsummaryadjustments']/div[1]/span[2]")).getText();
			assertEquals(InvoicedLine2GST,Line2PromoGST);

			String PricingSummaryTotal2 = wd.findElement(By.xpath("//span[text()='Pricing summary']/..//following-sibling::div/span/div/div/div[5]/div[2]/div/div/span[text()]")).getText();
			// The pricing summary must now show the total after the first discount, proving it was
			// kept.
			assertEquals(UpdatedOrderTotal,PricingSummaryTotal2);
			
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Line Total']/..//div[@class='dijit dijitReset dijitInline dijitLeft']/div/a[text()='Add/Modify']"))).click();
			
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Add Charges']")));
			Thread.sleep(3000);
			
			// Entering the Appeasement Charges Data
			WebElement CPLChargeCategory = wd.findElement(By.xpath("//label[text()='Charge category:']/../following-sibling::div/div/div/following-sibling::div/input[1]"));
			CPLChargeCategory.sendKeys("Item Discount");
			WebElement CPLChargeName = wd.findElement(By.xpath("//label[text()='Charge name:']/../following-sibling::div/div/div/following-sibling::div/input[1]"));
			CPLChargeName.sendKeys("Item Discount");
			WebElement CPLApplyTo=wd.findElement(By.xpath("//label[text()='Apply to:']/../following-sibling::div/div/div/following-sibling::div/input[1]"));
			// Charge Per Line applies the amount once to the line, so no quantity multiplication
			// is done for this item.
			CPLApplyTo.sendKeys("Charge Per Line");
			
			// Per-line charge; 58.00 → 58.0 → rounded 58 → "58" for the alert check.
			String ItemDiscountedCPL = "58.00";
			Double ItemChargesperLine= ExtractPrice(ItemDiscountedCPL);
			int Line2AppeaseCharges=(int)Math.round(ItemChargesperLine);
			String Line2AppeasementValue = String.valueOf(Line2AppeaseCharges);
			
			// The amount input is looked up again for each action instead of keeping the element.
			wd.findElement(By.xpath("//label[text()='Charge amount:']/../..//input[@tabindex='0']")).clear();
			wd.findElement(By.xpath("//label[text()='Charge amount:']/../..//input[@tabindex='0']")).sendKeys(ItemDiscountedCPL);
			wd.findElement(By.xpath("//span[text()='Add Note']/../../..//div[@class='dijitInline']/div/textarea")).sendKeys("Additional Line Discount of A$58.00 provided on Line Item 2 per Line:"+ItemID2);

			// Scoped to the order note container, so only the Contact type input in the note
			// section matches.
			WebElement ContactTypeOption = wd.findElement(By.xpath("//div[@class='sc-platform-screen-default ordernote']//div[div[label[text()='Contact type:']]]/div[2]/div[1]/div[2]/input[1]"));
			ContactTypeOption.clear();
			ContactTypeOption.sendKeys("E-Mail");
			
			wd.findElement(By.xpath("//div[@class='sc-platform-screen-default ordernote']//label[text()='Contact details:']/../..//input[@tabindex='0']")).sendKeys("test.contact@mail.example");
			
			WebElement ApplyBtn = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@uid='Popup_navigationPanel']//span[text()='Apply']/../../..//span[@class='dijitReset dijitInline dijitButtonNode']")));
			js.executeScript("arguments[0].scrollIntoView();",ApplyBtn);
			Thread.sleep(2000);
			ApplyBtn.click();
			Thread.sleep(3000);
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Manage Charges']")));
			

			// Verification of Line 2 Additional Discount Charges
			String CurrentLine2ExtPrice=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[@aria-label='Line Total']//label[text()='Extended price:']/..//following-sibling::div/div/div/span[text()]"))).getText();
			assertEquals(ItemID2ExtendedPrice,CurrentLine2ExtPrice);
			Double UpdatedLine2ExtPrice = ExtractPrice(CurrentLine2ExtPrice);
			
			String UpdatedLine2PromoDiscount=wd.findElement(By.xpath("//div[@aria-label='Line Total']/div[2]/div[2]/div/div/span[2]")).getText();
			Double UpdatedLine2PromoPrice = ExtractPrice(UpdatedLine2PromoDiscount);
			
			// Expected line total is extended price minus the displayed discount, e.g. 200.0 −
			// 58.0 = 142.0.
			Double CurrentLine2Total = UpdatedLine2ExtPrice-UpdatedLine2PromoPrice;
			
			String UpdatedLine2Total=wd.findElement(By.xpath("//div[@aria-label='Line Total']//label[text()='Total:']/..//following-sibling::div/div/div/span[text()]")).getText();
			assertNotEquals(Line2ExtTotal,UpdatedLine2Total);
			Double UpdatedLine2Totalvalue = ExtractPrice(UpdatedLine2Total);
			assertEquals(CurrentLine2Total,UpdatedLine2Totalvalue);
			
			
			String UpdatedOrderTotal2=wd.findElement(By.xpath("//span[text()='Pricing summary']/..//following-sibling::div/span/div/div/div[5]/div[2]/div/div/span[text()]")).getText();
			// The order total must have moved from the value after the first appeasement.
			assertNotEquals(UpdatedOrderTotal,UpdatedOrderTotal2);
			Double UpdatedOrderTotalAmt2=ExtractPrice(UpdatedOrderTotal2);
			System.out.println("UpdatedOrderTotalAmt2"+UpdatedOrderTotalAmt2);
			
			// Expected total is the confirmed total after the first discount minus the per-line
			// charge, e.g. 240.0 − 58.0 = 182.0, within 0.001.
			assertEquals(CurrentOrderCharges-ItemChargesperLine,UpdatedOrderTotalAmt2,0.001);
			System.out.println("New Item Charges and the Updated OrderTotal Displayed as Expected");
			
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[text()='Next']"))).click();
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Payment Confirmation']")));
			System.out.println("Navigated to ManageCharges Payment Confirmation Page successfully");
			// Verification of Line 2 Additional Appeasement Payments Confirmation Details
			
			
			String PreviousOrderTotal2=wd.findElement(By.xpath("//label[text()='Previous order total:']/..//following-sibling::div/div/div/span[text()]")).getText();
			System.out.println("Previous order total:" +PreviousOrderTotal2);
				
			String DecreasedByAmt2=wd.findElement(By.xpath("//label[text()='Decreased by:']/..//following-sibling::div/div/div/span[text()]")).getText();
			System.out.println("Decreased by:" +DecreasedByAmt2);
				
			Double DecreasedByAmtVal2 =ExtractPrice(DecreasedByAmt2);
			// Decreased by must equal exactly the per-line charge, here 58.0.
			assertEquals (ItemChargesperLine,DecreasedByAmtVal2);
			
			String AdjustedOrderTotal2=wd.findElement(By.xpath("//label[text()='Adjusted order total:']/..//following-sibling::div/div/div/span[text()]")).getText();
			System.out.println("Adjusted order total:" +AdjustedOrderTotal2);
			// String comparison, so the adjusted total must have the same formatting as the
			// pricing summary total.
			assertEquals (UpdatedOrderTotal2,AdjustedOrderTotal2);
			
			
			wd.findElement(By.xpath("//div[@aria-label='Payment summary']//span[text()='Sufficient funds have been provided.']"));
			System.out.println("Sufficient funds have been provided. Text displayed as expected in the Payment Confirmation Page");
			
			String AuthorizedAmount2=wd.findElement(By.xpath("//label[text()='Authorized:']/../..//span[text()]")).getText();
			assertTrue(AuthorizedAmount2.contains("$0.00"));
			String RefundedAmount2=wd.findElement(By.xpath("//label[text()='Refunded:']/../..//span[text()]")).getText();
			assertTrue(RefundedAmount2.contains("$0.00"));
			String PaymentPgOrderTotal2=wd.findElement(By.xpath("//div[@aria-label='Header pricing summary']/div[2]/span/div/div/div[6]/div[2]/div/div/a[text()]")).getText();
			assertEquals(UpdatedOrderTotal2,PaymentPgOrderTotal2);
			
			System.out.println("New Item Charges and the Updated OrderTotal Displayed as Expected in the Payment Confirmation Page");
			
			// Confirms the second appeasement, then the order summary total must match the new
			// adjusted total.
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[(text()='Confirm')]"))).click();
			Thread.sleep(3000);
			
			String CurrentOrderTotal2 = wd.findElement(By.xpath("//span[text()='Total amount:']/../..//a[text()]")).getText();
			assertEquals(UpdatedOrderTotal2,CurrentOrderTotal2);
			
			//Verification of Customer Appeasement COM Screen Details
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Open Alerts (2)']")));
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Open Alerts (2)']"))).click();
			// Opens the alert summary from the result row with rowid 1 in the alert search grid.
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='sc-platform-screen-default alertsearchresult']//div[@rowid='1']//a[@title='Click on the link to open alert summary']"))).click();
			Thread.sleep(3000);
			
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Customer Appeasement Notification alert']")));
			boolean Aleartpagedetails = wd.getPageSource().contains("Customer Appeasement Notification alert']");
			
			String OrderNumwithAlert2=wd.findElement(By.xpath("//span[text()='Order Number']/../following-sibling::div/div/div/a[text()]")).getText();
			// Uses the order number read from the file instead of the displayed one; both were
			// already proven equal.
			assertEquals(OrderNumwithAlert2,orderno);
			String AlertDetailsText2=wd.findElement(By.xpath("//div[@class='sc-platform-screen-default defaultalert']/div/span[text()]")).getText();
			System.out.println(AlertDetailsText2);
			assertTrue(AlertDetailsText2.contains(orderno));
			// The rounded per-line amount, "58", must appear in the alert text.
			assertTrue(AlertDetailsText2.contains(Line2AppeasementValue));
			System.out.println("Appeasement Details displayed as expected in the COM Screen");
			
			WebElement RandomText2=wd.findElement(By.xpath("//label[text()='Resolved on:']")); // Selecting  some random text field on the screen
			CRaction.doubleClick(RandomText2).perform();
			Thread.sleep(3000);
			
			// Clicking the order number link returns to the order summary, confirmed by its
			// primary information span.
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='"+orderno+"']"))).click();
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@aria-label='Order Summary Primary Information']//table/tbody/tr/td/span[text()]")));
		
			// Validation of CreditMemo 2 - Item Discount
			wd.findElement(By.xpath("//a[text()='View All Invoices']")).click();
			System.out.println("View All Invoices link clicked to validate Credit Memo Invoice");
			Thread.sleep(3000);

			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//td[text()='Credit Memo']")));
			// Selects the credit memo in the container that follows the row of the first credit
			// memo's invoice number, i.e. the new one.
			wd.findElement(By.xpath("//td[text()='"+CPUInvoiceNo+"']/../../../../following-sibling::div//td[text()='Credit Memo']")).click();
			
			String CreditMemo2InvAmount = wd.findElement(By.xpath("//td[text()='"+CPUInvoiceNo+"']/../../../../following-sibling::div//td[text()='Credit Memo']/following-sibling::td[2][text()]")).getText();
			System.out.println("Item CreditMemo  Invoiced Total is: "+CreditMemo2InvAmount);
			Double CreditMemo2InvAmtVal = ExtractPrice(CreditMemo2InvAmount);
			// The second credit memo's amount must equal exactly the per-line charge.
			assertEquals(ItemChargesperLine,CreditMemo2InvAmtVal);
			
			// This text is fixed to the 58.00 charge, so changing the per-line amount requires
			// changing it here too.
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Total charge (A$58.00).']")));			
			
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//td[contains(text(),'"+ItemID2+"')]")));
			String Inv2CreditMemoTotalDisc = wd.findElement(By.xpath("//label[text()='Total Discount:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertEquals(DecreasedByAmt2,Inv2CreditMemoTotalDisc);
			String Inv2CreditMemoTotalCharges = wd.findElement(By.xpath("//label[text()='Total Charges:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertTrue(Inv2CreditMemoTotalCharges.contains("$0.00"));
			// Unlike the first credit memo, this one also requires taxes of zero.
			String Inv2CreditMemoTotalTaxes = wd.findElement(By.xpath("//label[text()='Taxes:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertTrue(Inv2CreditMemoTotalTaxes.contains("$0.00"));
			String Inv2CreditMemoOrderTotal = wd.findElement(By.xpath("//label[text()='Total:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertEquals(DecreasedByAmt2,Inv2CreditMemoOrderTotal);
			String Inv2CreditMemoCollectedAmt = wd.findElement(By.xpath("//label[text()='Collected:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertTrue(Inv2CreditMemoCollectedAmt.contains("$0.00"));
			String Inv2CreditMemoBalanceAmt = wd.findElement(By.xpath("//label[text()='Balance:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertEquals(DecreasedByAmt2,Inv2CreditMemoBalanceAmt);
			
			// Reached only after every assertion for both appeasements has passed.
			System.out.println("Appeasement on Item Charges:ChargesPerUnit and ChargesPerLine Working As Expected");
	}
		} finally {
			wd.quit();
		}
}
	//Method to Perform Manage  Charges with Appeasements on Order with Existing Shipping Charges
	@Test
	public  void ManageShippingCharges() throws InterruptedException, IOException {
		
	//Read the Generated Order from the Properties file 
		File file = new File(PropFile);
		// Checks a header-level shipping appeasement: lowering the shipping charge to a new amount
		// on a shipped order and checking invoices, confirmation, the alert and the credit memo;
		// the start-up steps match the item test.
		BufferedReader br = new BufferedReader(new FileReader(file));
		String st;
		String orderno = "";
		if ((st = br.readLine()) != null){
			// Same parsing as in the item test: the text after the last equals sign of the first
			// line is the order number.
			orderno = st.substring(st.lastIndexOf("=") + 1);
		}
		br.close();
		System.out.println(orderno);

		
		System.setProperty("webdriver.chrome.driver", path);
		WebDriver wd = new ChromeDriver();
		try {
		WebDriverWait wait = new WebDriverWait(wd, 60);
		CallCenterLogin ccl = PageFactory.initElements(wd, CallCenterLogin.class);
		HomePage hp = ccl.Login(wait,uname,pass,url);
		OrderSummaryPage osp = hp.SalesOrderSearch(wait, orderno);
		Thread.sleep(5000);


		String ComOrderStatus = wd.findElement(By.xpath("//span[@title='Status']")).getText();
		// For any status other than Shipped the body is skipped and the test passes with no
		// checks.
		if (ComOrderStatus.equals("Shipped"))
		{
			System.out.println("OrderStatus:"+ComOrderStatus);
			String CurrentOrderNum=wd.findElement(By.xpath("//div[@aria-label='Order Summary Primary Information']//table/tbody/tr/td/span[text()]")).getText();
			assertEquals(orderno,CurrentOrderNum);
			
			String ActualOrderTotal = wd.findElement(By.xpath("//span[text()='Total amount:']/../..//a[text()]")).getText();
			System.out.println(ActualOrderTotal);
			
		// Navigate to Invoices Page and verify that No CreditMemo Exists on the Order
			wd.findElement(By.xpath("//a[text()='View All Invoices']")).click();
			System.out.println("View All Invoices link clicked");
			Thread.sleep(5000);
			
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//td[text()='Shipment']")));
			// An empty findElements result proves no credit memo exists before the appeasement.
			assertTrue(wd.findElements(By.xpath("//td[text()='Credit Memo']")).isEmpty());
			System.out.println("Verification Successful - NO Shipping Credit Memo Exists on the Order");
		  
			wd.findElement(By.xpath("//td[text()='Shipment']/../..//td[@colid='3']"));
			// The third column of the shipment row is read and printed as the invoice date.
			String ExistingShipmentInvDate = wd.findElement(By.xpath("//td[text()='Shipment']/../..//td[@colid='3']")).getText();
			System.out.println("Existing Shipment Invoiced Date is: "+ExistingShipmentInvDate);
			String ExistingShipmentInvTotal = wd.findElement(By.xpath("//td[text()='Shipment']/following-sibling::td[2]")).getText();
			System.out.println("Existing Shipment Invoice Total is: "+ExistingShipmentInvTotal);
			// Parsed shipment invoice total, the baseline for the adjusted order total check, e.g.
			// A$115.00 becomes 115.0.
			Double InvoicedOrderTotal = ExtractPrice(ExistingShipmentInvTotal);
			
			Thread.sleep(3000);
			// Clicks the expand link next to the arrow image to show the invoice's header
			// adjustments.
			wd.findElement(By.xpath("//img[@src='/isccs/isccs/resources/css/icons/images/arrow_right.gif']/../..//div[@class='scLinkImage']")).click();
			String HeaderAdjustmentsAmt=wd.findElement(By.xpath("//label[text()='Header Adjustments:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			
			String HeaderAdjustmentsShipTotal= wd.findElement(By.xpath("//span[text()='Shipping']/following-sibling::span[text()]")).getText();
			System.out.println("Actual Invoices Shipping Charges is: "+HeaderAdjustmentsShipTotal);
			// The shipping amount shown beside its label must equal the header adjustments total,
			// meaning shipping is the only header adjustment.
			assertEquals (HeaderAdjustmentsShipTotal,HeaderAdjustmentsAmt);
			
			// Current shipping charge in numbers; the discount is this minus the new charge.
			Double InvoicedShippingCharges = ExtractPrice(HeaderAdjustmentsShipTotal);
			
			String OrderTotalAmnt=wd.findElement(By.xpath("//label[text()='Total:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			// Invoice total and collected amount must match the order total as text, so the order
			// starts fully paid.
			assertEquals (OrderTotalAmnt,ActualOrderTotal);
			String OrderTotalCollected=wd.findElement(By.xpath("//label[text()='Collected:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertEquals (OrderTotalCollected,ActualOrderTotal);
			
			
			osp.ManageCharges(wait);
			System.out.println("Clicked on Manage Charges Link");
			Thread.sleep(5000);
			wd.findElement(By.xpath("//span[text()='Manage Charges']"));
			wd.findElement(By.xpath("//span[text()='Add/Modify Charges']"));
			System.out.println("Navigated To Manage Charges Pages Sucessfully");

			//Verification of Header Summary 
			String HeaderSummaryShipTotal = wd.findElement(By.xpath("//div[@aria-label='Header summary']//label[text()='Total:']/..//following-sibling::div/div/div/span[text()]")).getText();
			// Before any change, the Header summary total on Manage Charges must equal the
			// invoiced shipping amount.
			assertEquals (HeaderSummaryShipTotal,HeaderAdjustmentsShipTotal);
			
			//Enter the Additional Appeasement Information into the Add Charges Pop Up Window
			WebElement AddModifyChargesLink = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Header summary']/..//div[@class='dijit dijitReset dijitInline dijitLeft']/div/a[text()='Add/Modify']")));
			AddModifyChargesLink.click();
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Add Charges']")));
			
            Thread.sleep(5000);
            // Both labels must be present under the Shipping section of the popup, showing that
            // shipping is the charge being edited.
            wd.findElement(By.xpath("//span[text()='Shipping']/../../../..//label[text()='Charge category:']"));
            wd.findElement(By.xpath("//span[text()='Shipping']/../../../..//label[text()='Charge name:']"));
            
            String NewshippingCharges="5.00";
            Double NewshippingChargesAmt=ExtractPrice(NewshippingCharges);
            // Discount is old shipping minus new shipping, e.g. 15.0 − 5.0 = 10.0.
            Double ShippingDiscountVal = InvoicedShippingCharges-NewshippingChargesAmt; 
            DecimalFormat df = new DecimalFormat("0.00");
            // RoundingMode.UP rounds any digit beyond the second decimal away from zero, e.g.
            // 12.341 formats as 12.35, and 10.0 formats as 10.00.
            df.setRoundingMode(RoundingMode.UP);
			String ShippingDiscount=df.format(ShippingDiscountVal);
			System.out.println(ShippingDiscount);
			
			WebElement ChargeAmount = wd.findElement(By.xpath("//label[text()='Charge amount:']/../..//input[@tabindex='0']"));
			ChargeAmount.clear();
			// The new shipping charge replaces the old amount rather than a discount being
			// entered.
			ChargeAmount.sendKeys(NewshippingCharges);
			WebElement AddNoteInputText = wd.findElement(By.xpath("//span[text()='Add Note']/../../..//div[@class='dijitInline']/div/textarea")); 
			AddNoteInputText.sendKeys("Additional Shipping Discount provided on current Order is:"+ShippingDiscount);
			
			WebElement Contacttype=wd.findElement(By.xpath("//div[div[label[text()='Contact type:']]]/div[2]/div[1]/div[2]/input[1]"));
			Contacttype.clear();
			Contacttype.sendKeys("E-Mail");
			WebElement ContactDetails=wd.findElement(By.xpath("//label[text()='Contact details:']/../..//input[@tabindex='0']"));
			ContactDetails.sendKeys("test.contact@mail.example");
			
			// Clicks the button in the popup's footer to apply the change, then waits for Manage
			// Charges to show again.
			wd.findElement(By.xpath("//div[@class='dijitContentPane idxContentPane popupNavigation messageDialogFooter']/span/span")).click();
			Thread.sleep(3000);
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Manage Charges']")));
			
		// Verification on the Header Summary Page after Appeasement Charges
			String UpdatedShippingCharges = wd.findElement(By.xpath("//div[@aria-label='Header summary']//label[text()='Total:']/..//following-sibling::div/div/div/span[text()]")).getText();
			System.out.println("Updated Shipping charges:"+UpdatedShippingCharges);
			// The Header summary total must have changed from the shipping amount on the invoice.
			assertNotEquals(UpdatedShippingCharges,HeaderAdjustmentsAmt);
			
			
			String UpdatedOrderTotal= wd.findElement(By.xpath("//span[text()='Pricing summary']/../div/span/div/div/div[5]/div[2]/div/div/span[text()]")).getText();
			System.out.println("Updated OrderTotal:"+UpdatedOrderTotal);
			assertNotEquals(UpdatedOrderTotal,ExistingShipmentInvTotal);
			System.out.println("New Shipping Charges and the Order Total Displayed as Expected");
		
			Thread.sleep(3000);
			WebElement NextBtn = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[text()='Next']")));
			NextBtn.click();
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Payment Confirmation']")));
			System.out.println("Navigated to ManageCharges Payment Confirmation Page successfully");
			
			String PreviousOrderTotal=wd.findElement(By.xpath("//label[text()='Previous order total:']/..//following-sibling::div/div/div/span[text()]")).getText();
			System.out.println("Previous order total:" +PreviousOrderTotal);
			// Previous order total must be the same text as the shipment invoice total.
			assertEquals(ExistingShipmentInvTotal,PreviousOrderTotal);
			
			String DecreasedByAmt=wd.findElement(By.xpath("//label[text()='Decreased by:']/..//following-sibling::div/div/div/span[text()]")).getText();
			System.out.println("Decreased by:" +DecreasedByAmt);
			// contains lets the formatted discount match inside text with a currency prefix, e.g.
			// 10.00 inside A$10.00.
			assertTrue(DecreasedByAmt.contains(ShippingDiscount));
			
			
			String AdjustedOrderTotal=wd.findElement(By.xpath("//label[text()='Adjusted order total:']/..//following-sibling::div/div/div/span[text()]")).getText();
			System.out.println("Adjusted order total:" +AdjustedOrderTotal);
			Double AdjustedOrderTotalAmt=ExtractPrice(AdjustedOrderTotal);
			
			wd.findElement(By.xpath("//div[@aria-label='Payment summary']//span[text()='Sufficient funds have been provided.']"));
			System.out.println("Sufficient funds have been provided. Text displayed as expected in the Payment Confirmation Page");
			
			// Adjusted total must equal the invoice total minus the discount within 0.001, e.g.
			// 115.0 − 10.0 = 105.0.
			assertEquals(InvoicedOrderTotal-ShippingDiscountVal,AdjustedOrderTotalAmt,0.001);
			System.out.println("New Shipping Charges and the Updated OrderTotal Displayed as Expected");
			
			String AuthorizedAmount=wd.findElement(By.xpath("//label[text()='Authorized:']/../..//span[text()]")).getText();
			// Exact string match, so the currency prefix must be A$ as written here.
			assertEquals("A$0.00",AuthorizedAmount);
			
			String RefundedAmount=wd.findElement(By.xpath("//label[text()='Refunded:']/../..//span[text()]")).getText();
			assertEquals("A$0.00",RefundedAmount);
			
			String ChargedAmount=wd.findElement(By.xpath("//label[text()='Charged:']/../..//span[text()]")).getText();
			// Charged is expected to equal the shipment invoice total already collected.
			assertEquals(ExistingShipmentInvTotal,ChargedAmount);
			
			String PaymentPgShipCharges=wd.findElement(By.xpath("//div[@class='innerTitlePane']/span/div[@class='sc-platform-screen-default ordertotal']//label[text()='Shipping charges:']/..//following-sibling::div/div/div/span[text()]")).getText();
			// The shipping charges field on confirmation must contain the new charge text, e.g.
			// 5.00.
			assertTrue(PaymentPgShipCharges.contains(NewshippingCharges));
			
			String PaymentPgOrderTotal=wd.findElement(By.xpath("//div[@aria-label='Header pricing summary']/div[2]/span/div/div/div[6]/div[2]/div/div/a[text()]")).getText();
			System.out.println(PaymentPgOrderTotal);
			assertEquals(UpdatedOrderTotal,PaymentPgOrderTotal);
			
			System.out.println("New Shipping Charges and the Updated OrderTotal Displayed as Expected in the Payment Confirmation Page");
			
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[(text()='Confirm')]"))).click();
			Thread.sleep(3000);
			
			String CurrentOrderTotal = wd.findElement(By.xpath("//span[text()='Total amount:']/../..//a[text()]")).getText();
			assertEquals(UpdatedOrderTotal,CurrentOrderTotal);
			
			
			//Verification of Customer Appeasement Alert Details on the COM Screen
			wd.findElement(By.xpath("//a[text()='Open Alerts (1)']")).click();
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Customer Appeasement Notification alert']")));
			
			String OrderNumwithAlert=wd.findElement(By.xpath("//span[text()='Order Number']/../following-sibling::div/div/div/a[text()]")).getText();
			assertEquals(OrderNumwithAlert,CurrentOrderNum);
			String AlertDetailsText=wd.findElement(By.xpath("//div[@class='sc-platform-screen-default defaultalert']/div/span[text()]")).getText();
			System.out.println(AlertDetailsText);
			assertTrue(AlertDetailsText.contains(orderno));
			// The alert text must include the order number and the discount formatted to two
			// decimals.
			assertTrue(AlertDetailsText.contains(ShippingDiscount));
			System.out.println("Appeasement Details displayed as expected in the COM Screen");
			
			Actions CRaction = new Actions(wd);
			WebElement RandomText=wd.findElement(By.xpath("//label[text()='Resolved on:']"));
			// Double-clicks a plain label in the alert view before the order number link is
			// clicked to go back.
			CRaction.doubleClick(RandomText).perform();
			Thread.sleep(3000);
			
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='" +orderno+"']"))).click();
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@aria-label='Order Summary Primary Information']//table/tbody/tr/td/span[text()]")));
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='View All Invoices']"))).click();
			System.out.println("View All Invoices link clicked to validate Credit Memo Invoice");
			Thread.sleep(3000);
			
            //Verification of Additional Shipping Discounts Credit Memo Details
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//td[text()='Credit Memo']")));
			wd.findElement(By.xpath("//td[text()='Credit Memo']/../..//td[@colid='3']"));
			String CreditMemoInvAmount = wd.findElement(By.xpath("//td[text()='Credit Memo']/following-sibling::td[2]")).getText();
			System.out.println("Shipping CreditMemo  Invoiced Total is: "+CreditMemoInvAmount);
			
			wd.findElement(By.xpath("//td[text()='Credit Memo']")).click();			
			// The credit memo detail is ready when a span reads "Total charge " plus the amount
			// cell text and a period.
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Total charge "+CreditMemoInvAmount+".']")));
			
			Thread.sleep(3000);
			// Expands the credit memo's header adjustments, as done earlier for the shipment
			// invoice.
			wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//img[@src='/isccs/isccs/resources/css/icons/images/arrow_right.gif']/../..//div[@class='scLinkImage']"))).click();
			String InvAdjustmentsAmt = wd.findElement(By.xpath("//label[text()='Header Adjustments:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			// The adjustment on the credit memo must contain the shipping discount, and the
			// shipping amount beside its label must be the same text.
			assertTrue(InvAdjustmentsAmt.contains(ShippingDiscount));
			String InvAdjustmentsShipTotal= wd.findElement(By.xpath("//span[text()='Shipping']/following-sibling::span[text()]")).getText();
			System.out.println("Actual Invoices Shipping Charges is: "+InvAdjustmentsShipTotal);
			assertEquals(InvAdjustmentsAmt,InvAdjustmentsShipTotal);
			
			String InvCreditMemoTotalCharges = wd.findElement(By.xpath("//label[text()='Total Charges:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			// Total charges, total and balance must each equal the header adjustment text, while
			// collected stays A$0.00.
			assertEquals(InvAdjustmentsAmt,InvCreditMemoTotalCharges);
			String InvCreditMemoOrderTotal = wd.findElement(By.xpath("//label[text()='Total:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertEquals(InvAdjustmentsAmt,InvCreditMemoOrderTotal);
			String InvCreditMemoCollectedAmt = wd.findElement(By.xpath("//label[text()='Collected:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertEquals("A$0.00",InvCreditMemoCollectedAmt);
			String InvCreditMemoBalanceAmt = wd.findElement(By.xpath("//label[text()='Balance:']/..//following-sibling::div[1]/div//div/span[text()]")).getText();
			assertEquals(InvAdjustmentsAmt,InvCreditMemoBalanceAmt);
			
			System.out.println("Appeasement on Header Charges: Shipping Discounts Working As Expected");
			
	}
		} finally {
			wd.quit();
		}

}
	//method to convert decimal numbers in String to the corresponding double values
	public static Double ExtractPrice(String Price)
	{
		// Every character except digits and the decimal point is removed, e.g. A$1,234.50 becomes
		// 1234.50; a minus sign is also removed, so negative amounts come back positive, and any
		// digits in surrounding text are kept too.
		Price = Price.replaceAll("[^0-9.]","");
		// Text with no digits, or more than one decimal point, makes parseDouble throw
		// NumberFormatException; a null argument fails earlier with NullPointerException from
		// replaceAll.
		return Double.parseDouble(Price);
	}
	
}
