/*
 * Drives a Chrome browser through the call-center UI to void an electronic gift card on a shipped
 * order and checks the success message. Login details, host and driver path come from JMeter
 * thread variables. The order number is the text after '=' on the first line of a properties file.
 * The test logs in through the page objects, searches for the order and acts only when its status
 * is Shipped. It opens the shipment view, selects the gift card item, reveals the additional
 * information and voids the card, then quits the browser in a finally block.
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

public class Giftcardvoiding {
	WebDriver wd=null;
	JUnitSampler sampler = new JUnitSampler();
	String uname = sampler.getThreadContext().getVariables().get("username");
	String pass = sampler.getThreadContext().getVariables().get("password");
	String hst = sampler.getThreadContext().getVariables().get("host");
	String mailid = sampler.getThreadContext().getVariables().get("EmailAddress");
	String basedir = sampler.getThreadContext().getVariables().get("baseDir");
	
	String url = "https://" + hst + "/isccs/isccs/login.do";
	String path = basedir+"\\..\\..\\..\\..\\bin\\chromedriver.exe";
	String PropFile = basedir+"\\..\\..\\..\\..\\bin\\OrderNo.properties";

	@Test
	public void EGCGiftcardvoiding() throws InterruptedException, IOException
	{
		
		File file = new File(PropFile);
		BufferedReader br= new BufferedReader(new FileReader(file));
		String st;
		String orderno="";
		// only the first line of the properties file holds the order number
		if ((st = br.readLine()) !=null)
		{
			// For example, "OrderNo=12345" yields "12345". An empty file leaves orderno as "".
			orderno=st.substring(st.lastIndexOf("=")+1);
		}
		br.close();
		System.out.println(orderno);
		// The driver location must be set before ChromeDriver is constructed, because the
		// constructor reads it from this system property.
		System.setProperty("webdriver.chrome.driver",path);
		WebDriver wd=new ChromeDriver();
		try {
		WebDriverWait wait=new WebDriverWait(wd,60);
		
		//COM_Login
		CallCenterLogin ccl=PageFactory.initElements(wd,CallCenterLogin.class);
		HomePage hp=ccl.Login(wait,uname,pass,url);
		
		//COM_Search the order number in sales order search field
		OrderSummaryPage osp=hp.SalesOrderSearch(wait,orderno);
		
		Thread.sleep(5000);
		WebElement WaitForLoadingCOMPage=wd.findElement(By.xpath("//span[@title='Status']"));
		String ComEGCOrderStatus=WaitForLoadingCOMPage.getText();
		// Only an exact "Shipped" status enters the voiding steps. Other statuses go to the final
		// else branch.
		if (ComEGCOrderStatus.equals("Shipped"))
		{
		System.out.println("OrderStatus:"+ComEGCOrderStatus);
		osp.WhereIsMyShipmentLink(wait);
		Thread.sleep(5000);
		//click the gift card item
		WebElement ItemIdClick=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='productImageDesc']/span[text()='PANDORA E-Gift Card (P001-EGC) ']")));
		ItemIdClick.click();
		
		//Click Showadditional info
		Thread.sleep(4000);
		WebElement AdditionalInfo=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Show Additional Information']")));
		AdditionalInfo.click();
		
		//click void gift card
		Thread.sleep(5000);
		// If the Void Gift Card option does not become clickable within 60 seconds, the wait
		// throws and the test fails.
		WebElement VoidGiftcardOption=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Void Gift Card']")));
		if (VoidGiftcardOption.isEnabled())
		{
			VoidGiftcardOption.click();
			//click Ok on the confirmation dialog
			WebElement AlertbuttonOk=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Ok']")));
			// The void takes effect only after the confirmation dialog is accepted with Ok.
			AlertbuttonOk.click();
		}
		
		//capture the message shown after voiding
		Thread.sleep(3000);
		// findElement does not wait, so the fixed pause before it must be long enough for the
		// result message to render.
		WebElement VoidPopupMessage=wd.findElement(By.xpath("//div[@class='messageTitles']"));
		String VoidSuccessMessage=VoidPopupMessage.getText();
		Thread.sleep(5000);
		// A substring match is used. If the message lacks the phrase, Assert.fail marks the test
		// failed.
		if (VoidSuccessMessage.contains("Gift Card was voided Successfully!"))
		{
			System.out.println("Gift Card was voided Successfully");
		}
		else
		{
			Assert.fail("Giftcard not voided");
		}
		}
		else
		{
			// For any status other than Shipped, only this console line is written, and the test
			// passes without acting on the order.
			System.out.println("Void Gift card button is not enabled");
		}
	
	//close	
		} finally {
			// The browser is quit on every path, including assertion failures and timeouts.
			wd.quit();
		}
	}
}
