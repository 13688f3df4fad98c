/*
 * Drives a Chrome browser through a call-center web UI to change the ship-to address of one order,
 * then checks that the change added no charges. JMeter thread variables, read when JUnit
 * constructs the class, supply the login, host, driver location and a comma-separated new address.
 * The order number comes from the first line of a properties file. The single test logs in through
 * the page objects and searches for the order. It acts only when the status is Created: it edits
 * and applies the address, reads the values back, walks through shipping lines and payment
 * confirmation, then confirms and compares the order summary with totals and text captured
 * earlier.
 */
package misaVik.testcases;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.jmeter.protocol.java.sampler.JUnitSampler;
import org.junit.Assert;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.support.PageFactory;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import misaVik.pageobjects.CallCenterLogin;
import misaVik.pageobjects.HomePage;
import misaVik.pageobjects.OrderSummaryPage;

public class ChangeAddress {
	/**
	 * The sampler exposes the current JMeter thread's variables. Every field below is filled from
	 * them when JUnit instantiates the class, so the values are fixed before the test method runs.
	 */
	JUnitSampler sampler = new JUnitSampler();
	String orderno = sampler.getThreadContext().getVariables().get("OrderNumber");
	String uname = sampler.getThreadContext().getVariables().get("username");
	String pass = sampler.getThreadContext().getVariables().get("password");
	String hst = sampler.getThreadContext().getVariables().get("host");
	String basedir = sampler.getThreadContext().getVariables().get("baseDir");
	
	/**
	 * The login URL is built from the host variable alone and always uses https.
	 */
	String url = "https://" + hst + "/isccs/isccs/login.do";
	/**
	 * The path climbs four directories above baseDir and then enters bin. It uses backslash
	 * separators, so it resolves as a Windows path.
	 */
	String path = basedir+"\\..\\..\\..\\..\\bin\\chromedriver.exe";
	
	/**
	 * This is the file the test reads the order number from. It sits in the same bin directory as
	 * the driver executable.
	 */
	String PropFile = basedir+"\\..\\..\\..\\..\\bin\\OrderNo.properties";
	
	/**
	 * ReqAddress must hold eight comma-separated fields in a fixed order. For example,
	 * "F,L,P,A1,A2,C,S,Z" maps index 0 to FirstName through index 7 to ZIP.
	 */
	String NewAddress= sampler.getThreadContext().getVariables().get("ReqAddress");
	/**
	 * The split does not trim, so a space after a comma is typed into the form as part of the
	 * value. If a field is missing, indexing fails with ArrayIndexOutOfBoundsException during
	 * construction. String.split also drops trailing empty strings, so "F,L,P,A1,A2,C,S," yields
	 * only seven elements and fails the same way.
	 */
	String[] AddDetails = NewAddress.split(",");
	String FirstName= AddDetails[0];
	String LastName= AddDetails[1];
	String PhnNum= AddDetails[2];
	String AddressLn1= AddDetails[3];
	String AddressLn2= AddDetails[4];
	String City= AddDetails[5];
	String State= AddDetails[6];
	String ZIP= AddDetails[7];
	
    /**
     * This Scenario gets executed for the order number read from the properties file.
     * Address gets Modified
     * NOTE: The Modified "AddressLn1" should be "Unique", since it is cross checked with UI Contents
     * @throws InterruptedException
     * @throws IOException
     */
	@Test
	public void Addressmodification() throws InterruptedException, IOException
	{
		// If the file is missing, FileReader throws FileNotFoundException before any browser is
		// started.
		File file = new File(PropFile);
		BufferedReader br = new BufferedReader(new FileReader(file));
		String st;
		String orderno ="";
		// only the first line of the properties file holds the order number
		if ((st = br.readLine()) != null)
		{
			// The text after the last '=' is taken, so "OrderNo=12345" gives "12345". A line
			// without '=' gives lastIndexOf -1, so the whole line is used. An empty file leaves
			// orderno as "".
			orderno=st.substring(st.lastIndexOf("=")+1);
		}
		br.close();
		System.out.println(orderno);
		// The driver location must be set before ChromeDriver is constructed, because the
		// constructor looks the executable up from this system property.
		System.setProperty("webdriver.chrome.driver",path);
		WebDriver wd=new ChromeDriver();
		// The try/finally makes sure the browser is quit even when an assertion or a lookup throws
		// partway through the flow.
		try {
		// The timeout is in seconds. Each wait.until below throws TimeoutException after 60
		// seconds if its condition is never met.
		WebDriverWait wait=new WebDriverWait(wd,60);
		
		//COM_Login
		CallCenterLogin ccl=PageFactory.initElements(wd,CallCenterLogin.class);
		HomePage hp=ccl.Login(wait,uname,pass,url);
		
		//COM_Search the order number in sales order search field
		OrderSummaryPage osp=hp.SalesOrderSearch(wait, orderno);
		
		// A fixed pause gives the search result time to render. The findElement call that follows
		// does not wait by itself and would throw NoSuchElementException if the status span were
		// not there yet.
		Thread.sleep(5000);
	//Scenario Execution starts for order number belong to "Created" Status
        String ComOrderStatus = wd.findElement(By.xpath("//span[@title='Status']")).getText();
		// Only orders in exactly "Created" status are modified. Any other status skips the whole
		// block, and the test ends without a failure.
		if (ComOrderStatus.equals("Created"))
		{
		System.out.println("OrderStatus:"+ComOrderStatus);
		
		//Capturing created order Total
		String OrderSumOrderTotal = wd.findElement(By.xpath("//span[text()='Total amount:']/../..//a[text()]")).getText();
		
		//To click the link "Change Order Address"
		osp.ClkChangeOrderAddress(wait);
		System.out.println("click");
		Thread.sleep(5000);
		
		//wait until the change Address view screen Elements get loaded
		WebElement ContactInfoFN=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[@class='dijitContentPane idxContentPane addressHolder']//span[@data-ibmsc-uid='lblName']"))); 
        WebElement AddressLineOne= wd.findElement(By.xpath("//div[@class='dijitContentPane idxContentPane addressHolder']//span[@data-ibmsc-uid='lblAddressLine1']"));
		WebElement AddressLineTwo= wd.findElement(By.xpath("//div[@class='dijitContentPane idxContentPane addressHolder']//span[@data-ibmsc-uid='lblAddressLine2']"));
		WebElement AddressLineThree= wd.findElement(By.xpath("//div[@class='dijitContentPane idxContentPane addressHolder']//span[@data-ibmsc-uid='lblCityStateZip']"));
		System.out.println("AddressElementsLocated");
		//click to Link "Change Address"
		WebElement UpdateAddressLink= wd.findElement(By.xpath("//div[@class='dijitContentPane idxContentPane addressHeader']/div/div/div/div/div/a"));
		UpdateAddressLink.click();
		
		//Change Address Change Box Displayed for updating necessary details
		//To check the screen seggregation between auto generated screen and the updation screen
		WebElement ChangeAddressCheckPoint=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//label[text()='Edit the address']/../div/input[@value='on']")));
		Thread.sleep(3000);
		
		//Update Contact info--First Name
		WebElement UpdateContactInfoFN= wd.findElement(By.xpath("//label[text()='First name:']/../..//div[@class='dijitReset dijitInputField dijitInputContainer']/input"));
		// Each field is cleared before typing so that the new value replaces the existing one
		// instead of being appended to it.
		UpdateContactInfoFN.clear();
		UpdateContactInfoFN.sendKeys(FirstName);
		
		//Update Contact info--Last Name 
		WebElement UpdateContactInfoLN= wd.findElement(By.xpath("//label[text()='Last name:']/../..//div[@class='dijitReset dijitInputField dijitInputContainer']/input"));
		UpdateContactInfoLN.clear();
		UpdateContactInfoLN.sendKeys(LastName);
		
		//Update Contact info--PhoneNo
		WebElement UpdateContactInfoPHN= wd.findElement(By.xpath("//label[text()='Telephone:']/../..//div[@class='dijitReset dijitInputField dijitInputContainer']/input[@data-ibmsc-uid='txtDayPhone']"));
		UpdateContactInfoPHN.clear();
		UpdateContactInfoPHN.sendKeys(PhnNum);
		
		//Update Address line 1
		WebElement UpdateAddressLn1= wd.findElement(By.xpath("//label[text()='Address line 1:']/../..//input[@data-ibmsc-uid='txtAddressLine1']"));
		UpdateAddressLn1.clear();
	    UpdateAddressLn1.sendKeys(AddressLn1);
	    
	    //Update Address line 2
	    WebElement UpdateAddressLn2= wd.findElement(By.xpath("//label[text()='Address line 2:']/../..//input[@data-ibmsc-uid='txtAddressLine2']"));
		UpdateAddressLn2.clear();
	    UpdateAddressLn2.sendKeys(AddressLn2);
	    
	  //City
	    WebElement UpdateAddressCity= wd.findElement(By.xpath("//label[text()='City:']/../..//input[@data-ibmsc-uid='txtCity']"));
		UpdateAddressCity.clear();
	    UpdateAddressCity.sendKeys(City);
	    
	  //State
	    WebElement UpdateAddressState= wd.findElement(By.xpath("//label[text()='State:']/../..//input[@data-ibmsc-uid='txtState']"));
		UpdateAddressState.clear();
	    UpdateAddressState.sendKeys(State);
	    
	  //ZIP
	    WebElement UpdateAddressZIP= wd.findElement(By.xpath("//label[text()='Postal code:']/../..//input[@data-ibmsc-uid='txtZipCode']"));
		UpdateAddressZIP.clear();
	    UpdateAddressZIP.sendKeys(ZIP);
	    
		//Click "Apply" Button
	    WebElement UpdateAddressApplyBtn= wd.findElement(By.xpath("//span[text()='Apply']/../..//../span[@class='dijitReset dijitInline dijitButtonNode']"));
	    UpdateAddressApplyBtn.click();
	    System.out.println("Updated Address got entererd Successfully");
	    
	    // The fixed pause, together with the visibility wait after it, lets the applied address
	    // re-render in the read-only view before its text is read back.
	    Thread.sleep(5000);
	    
	  //Updated Contact Info
	    WebElement UpdatedModifiedContactInfo =wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[@class='dijitContentPane idxContentPane addressHolder']/span[text()]"))); 
	    // The displayed texts captured here, rather than the raw input fields, are what the final
	    // Ship To checks on the order summary compare against.
	    String ModifiedContactInfo = UpdatedModifiedContactInfo.getText();
	    // contains is used instead of equals, so the label may include other text, such as the
	    // first and last name joined on one line.
	    Assert.assertTrue(ModifiedContactInfo.contains(FirstName));
	    Assert.assertTrue(ModifiedContactInfo.contains(LastName));
	    System.out.println("Updated First Name and Last Name located Successfully");
	   
	    //AddressLn1 
	    WebElement UpdatedModifiedAddressLn1 = wd.findElement(By.xpath("//div[@class='dijitContentPane idxContentPane addressHolder']//span[@data-ibmsc-uid='lblAddressLine1']"));
	    String ModifiedAddressLn1 =UpdatedModifiedAddressLn1.getText();	    
	    Assert.assertTrue(ModifiedAddressLn1.contains(AddressLn1));
	    System.out.println("AddressLn1 located Successfully");
	   
	    //AddressLn2
	    WebElement UpdatedModifiedAddressLn2 = wd.findElement(By.xpath("//div[@class='dijitContentPane idxContentPane addressHolder']//span[@data-ibmsc-uid='lblAddressLine2']"));
	    String ModifiedAddressLn2 = UpdatedModifiedAddressLn2.getText();   
	    Assert.assertTrue(ModifiedAddressLn2.contains(AddressLn2));
	    System.out.println("AddressLn2 located Successfully");
	    
		//City,State,ZIP
	    WebElement UpdatedModifiedAddressCityStateZIP = wd.findElement(By.xpath("//div[@class='dijitContentPane idxContentPane addressHolder']//span[@data-ibmsc-uid='lblCityStateZip']"));
	    String ModifiedAddressCityStateZIP = UpdatedModifiedAddressCityStateZIP.getText(); 
	    
	    // City, state and ZIP share one label, and each is checked separately. For example, a
	    // label reading "C, S Z" contains each of "C", "S" and "Z".
	    Assert.assertTrue(ModifiedAddressCityStateZIP.contains(City));
	    Assert.assertTrue(ModifiedAddressCityStateZIP.contains(State));
	    Assert.assertTrue(ModifiedAddressCityStateZIP.contains(ZIP));
	    System.out.println("ModifiedAddressCityStateZIP located Successfully");
	    
	    
	  //PhoneNo
	    WebElement UpdatedModifiedPhnNo = wd.findElement(By.xpath("//span[@data-ibmsc-uid='lblDayPhone']"));
	    String ModifiedPhnNo =UpdatedModifiedPhnNo.getText();    
	    Assert.assertTrue(ModifiedPhnNo.contains(PhnNum));
	    System.out.println("Updated Address located Successfully");
	    
		//To click next to proceed from the change address screen
		WebElement next2PaymentConf= wd.findElement(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanel wizardNavigationPanelBottom']//span[text()='Next']/../../../span"));
		// Moving past the change-address screen leads to the shipping lines, where the new address
		// should now appear against the order lines.
		next2PaymentConf.click();
		
		//To Ensure "Address" got modified/updated, verified the screen "NewShipToAddress" details before proceeding forward
		WebElement ShipLines =wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Shipping Lines']")));
		ShipLines.click();
		System.out.println("Navigated Successfully");
		
		    //Capturing and printing the Ship Lines screen Order Total before Proceeding Further to Payment Confirmation Screen
			String ShipLinesOrderTotal = wd.findElement(By.xpath("//div[@class='sc-platform-screen-default ordertotalpanel']//a[text()]")).getText();
		    // This ship-lines total is only printed. It is not asserted against the baseline.
		    System.out.println(ShipLinesOrderTotal);
		
		WebElement MdfdShipToAddressinShipLns= wd.findElement(By.xpath("//div[@class='orderLineListBasicScreen']//span[@class='dijitTitlePaneTextNode']"));
		// The pane title must contain every address part. The name and phone are not checked here.
		String NewShipToAddress = MdfdShipToAddressinShipLns.getText();
		Assert.assertTrue(NewShipToAddress.contains(AddressLn1));
		Assert.assertTrue(NewShipToAddress.contains(AddressLn2));
		Assert.assertTrue(NewShipToAddress.contains(City));
		Assert.assertTrue(NewShipToAddress.contains(State));
		Assert.assertTrue(NewShipToAddress.contains(ZIP));
		
		//Selecting the line item checkbox to proceed further to payment confirmation
		wd.findElement(By.xpath("//td[@class='gridxRowHeaderHeaderCell']/span[@class='gridxIndirectSelectionCheckBox dijitReset dijitInline dijitCheckBox ']")).click();
		wd.findElement(By.xpath("//span[text()='Next']/../../../../span[@class='dijit dijitReset dijitInline idxButtonDerived idxSpecialButton navNext dijitButton']")).click();
		Thread.sleep(5000);
		
		//wait till the screen loaded
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Sufficient funds have been provided.']")));
		System.out.println("Navigated to Payment Confirmation Successfully");
		
			//To Verify the NO charges got applied in the payment confirmationScreen on updating address 
			//"AmountCharged"
			WebElement AmountCharged=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//label[text()='Amount charged:']/../following-sibling::div/div/div/span[text()]")));
		    String Amountcharged= AmountCharged.getText();
		    // This is an exact string comparison, so the amount charged must be formatted
		    // identically to the baseline total, currency sign included.
		    junit.framework.Assert.assertEquals(OrderSumOrderTotal, Amountcharged);
		    System.out.println(Amountcharged);
		    
		    //checking with Authorized value
		    WebElement PmtAuthorizedAmt =wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//label[text()='Authorized:']/../..//span[text()]")));
		    String AuthorizedAmount=PmtAuthorizedAmt.getText();
		    // Authorized and refunded must both show $0.00, so a pass means the address change
		    // triggered no new authorization or refund.
		    Assert.assertTrue(AuthorizedAmount.contains("$0.00"));
			
		    WebElement PmtRefundedAmt=wd.findElement(By.xpath("//label[text()='Refunded:']/../..//span[text()]"));
			String RefundedAmount=PmtRefundedAmt.getText(); 
			Assert.assertTrue(RefundedAmount.contains("$0.00"));
			
			WebElement PmtDetailedChargedAmount= wd.findElement(By.xpath("//label[text()='Charged:']/../..//span[text()]"));
			String ChargedAmount= PmtDetailedChargedAmount.getText();
			junit.framework.Assert.assertEquals(OrderSumOrderTotal, ChargedAmount);
			
			// This element is located purely by position under the header pricing summary. Any
			// change in that panel's layout changes which element is read.
			WebElement PmtTotalChargedAmt =wd.findElement(By.xpath("//div[@aria-label='Header pricing summary']/div[2]/span/div/div/div[6]/div[2]/div/div/a[text()]"));
			String OrderTotalAmount=PmtTotalChargedAmt.getText();
			junit.framework.Assert.assertEquals(OrderSumOrderTotal, OrderTotalAmount);
			System.out.println("NO Charges Applied on Address Modification");
			    
		
		//PaymentConfirmation Screen -Confirm Button clck to navigate to COM screen
		WebElement PmtConfConfirmBtn=wd.findElement(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanel wizardNavigationPanelBottom']//span[@class='dijit dijitReset dijitInline dijitButton idxButtonDerived idxSpecialButton navConfirm']"));
		// Confirming commits the change and returns to the order view, where the final checks run.
		PmtConfConfirmBtn.click();
		
		//To Ensure Charged order total will be same before and after the Modification of Address
		//And to verify ShipTo Address got updated and displayed in COM
		WebElement OrderSumSection=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Order Summary']")));
		OrderSumSection.click();
		
		WebElement PostModifiedAmountCharged= wd.findElement(By.xpath("//span[text()='Total amount:']/../..//a[text()]"));
		String ActualOrderTotal=PostModifiedAmountCharged.getText();
		// contains is used here, while the confirmation screen uses equals. For example, a summary
		// reading "$25.00 USD" would pass against a baseline of "$25.00".
		Assert.assertTrue(ActualOrderTotal.contains(OrderSumOrderTotal));
		System.out.println("OrderTotal displayed as expected in COM Screen");
		
		//To check Ship To Address got updated and displayed in COM
		WebElement PrintedShipToName =wd.findElement(By.xpath("//span[text()='Ship To']/../..//span[@data-ibmsc-uid='lblName']"));
		String UpdatedShipToName= PrintedShipToName.getText();
		// Each Ship To label must contain the text read back after Apply. For example, if the edit
		// view showed "F L", the Ship To name must contain "F L".
		Assert.assertTrue(UpdatedShipToName.contains(ModifiedContactInfo));
		
		WebElement PrintedShipToAddLn1 =wd.findElement(By.xpath("//span[text()='Ship To']/../..//span[@data-ibmsc-uid='lblAddressLine1']"));
		String UpdatedShipToAddLn1= PrintedShipToAddLn1.getText();
		Assert.assertTrue(UpdatedShipToAddLn1.contains(ModifiedAddressLn1));
		
		WebElement PrintedShipToAddLn2 =wd.findElement(By.xpath("//span[text()='Ship To']/../..//span[@data-ibmsc-uid='lblAddressLine2']"));
		String UpdatedShipToAddLn2= PrintedShipToAddLn2.getText();
		Assert.assertTrue(UpdatedShipToAddLn2.contains(ModifiedAddressLn2));
		
		WebElement PrintedShipToCityStateZIP =wd.findElement(By.xpath("//span[text()='Ship To']/../..//span[@data-ibmsc-uid='lblCityStateZip']"));
		String UpdatedShipToCityStateZIP= PrintedShipToCityStateZIP.getText();
		Assert.assertTrue(UpdatedShipToCityStateZIP.contains(ModifiedAddressCityStateZIP));
		System.out.println("Address got modified sucessfully and displayed as expected in COM Screen");
		
		}
		} finally {
			// quit ends the session and closes every window the driver opened.
			wd.quit();
		}
	}
}
