/*
 * Drives a Chrome browser through the call-center UI to replace the email address on one order and
 * checks the success message. The host, login, new address and driver path come from JMeter thread
 * variables. The order number is taken from the first line of a properties file. The test logs in
 * through the page objects, searches for the order and acts only when its status is Created, then
 * quits the browser in a finally block.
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

public class ComEmailUpdate {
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
	public void ComEmailUpdateabc() throws InterruptedException, IOException
	{
		File file = new File(PropFile);
		BufferedReader br= new BufferedReader(new FileReader(file));
		String st;
		String orderno="";
		// Only the first line is read. The text after its last '=' becomes the order number, and
		// an empty file leaves it "".
		if ((st = br.readLine()) !=null)
		{
			orderno=st.substring(st.lastIndexOf("=")+1);
		}
		br.close();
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
		String ComOrderStatus=WaitForLoadingCOMPage.getText();
		// Only orders in exactly "Created" status are edited. Any other status is printed, and the
		// test passes without a change.
		if (ComOrderStatus.equals("Created"))
		{
		System.out.println("OrderStatus:"+ComOrderStatus);
		//click change email link
		osp.ClkModifyEmaillink(wait);
		
		Thread.sleep(3000);
		//Enter the new email
		WebElement NewEmailAddress=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[div[label[text()='Enter New Email Address:']]]/div[2]/div[1]/div[1]/input")));
		// The field is not cleared first, so the typed value is appended to any text already in
		// the input.
		NewEmailAddress.sendKeys(mailid);
		
		//click confirm 
		Thread.sleep(8000);
		// elementToBeClickable waits until the Confirm button is both visible and enabled, up to
		// the 60-second timeout.
		WebElement confirmbutton=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[span[text()='Confirm']]")));
		confirmbutton.click();
		
		//check for pop up msg
		Thread.sleep(5000);
		// findElement does not wait, which is why the fixed pause before it must be long enough
		// for the message to appear.
		WebElement PopupMessage=wd.findElement(By.xpath("//div[@class='messageTitles']"));
		String SuccessMessage=PopupMessage.getText();
		Thread.sleep(5000);
		// A substring match is used, so the message may contain other text. If the phrase is
		// absent, Assert.fail marks the test failed.
		if (SuccessMessage.contains("Email address changed successfully."))
		{
			System.out.println("Email Address Updated Successfully");
		}
		else
		{
			Assert.fail("Mail not updated successfully");
		}
		WebElement UpdatedEmail=wd.findElement(By.xpath("//span[text() = 'Order Summary']//..//..//..//..//..//..//../following-sibling::div/span/div/div/following-sibling::div/following-sibling::div/div/div/following-sibling::div/div/div/a"));
		
		String UpdatedEmailAddress=UpdatedEmail.getText();
		
		// The displayed address is only printed, and only when it contains "mail.com". It is not
		// compared with mailid.
		if (UpdatedEmailAddress.contains("mail.com"))
			System.out.println("Updated Email Address:"+UpdatedEmailAddress);
		}
		else
			System.out.println("OrderStatus:"+ComOrderStatus);
		
		} finally {
			// This runs on success, assertion failure or exception, so the browser is always shut
			// down.
			wd.quit();
		}
	}
}
