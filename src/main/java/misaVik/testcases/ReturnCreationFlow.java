/*
 * Automates creating a return for a shipped order in the call-center UI through Chrome, in two
 * JUnit tests that share JMeter-derived settings held in fields. Each test reads the order number
 * from the first line of a properties file, logs in and opens the order. Only if the header status
 * contains "Shipped" does it open the return page. There it returns either every item or the lines
 * named in the itemA variable, confirms payment, and prints the return number, status and refund
 * total. A tab-bar element at a fixed position is then clicked twice, and the browser is closed in
 * a finally block.
 */
package misaVik.testcases;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.jmeter.protocol.java.sampler.JUnitSampler;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.support.PageFactory;
import org.openqa.selenium.support.ui.WebDriverWait;

import misaVik.pageobjects.CallCenterLogin;
import misaVik.pageobjects.HomePage;
import misaVik.pageobjects.OrderSummaryPage;
import misaVik.pageobjects.PaymentConfirmationPage;
import misaVik.pageobjects.ReturnProductPage;

/**
 * Creates a return for a shipped order, either for all items or for selected lines.
 */

public class ReturnCreationFlow {

	JUnitSampler sampler = new JUnitSampler();
	String orderno = sampler.getThreadContext().getVariables()
			.get("OrderNumber");
	String uname = sampler.getThreadContext().getVariables().get("username");
	String pass = sampler.getThreadContext().getVariables().get("password");
	String hst = sampler.getThreadContext().getVariables().get("host");
	String rescode = sampler.getThreadContext().getVariables().get("ReasonCode");
	String basedir = sampler.getThreadContext().getVariables().get("baseDir");
	/**
	 * itemA holds a comma-separated list of item ids that only ReturnpartialLines uses.
	 */
	String ItemID1 = sampler.getThreadContext().getVariables().get("itemA");
	
	String url = "https://" + hst + "/isccs/isccs/login.do";
	String path = basedir + "\\..\\..\\..\\..\\bin\\chromedriver.exe";

	String PropFile = basedir +"\\..\\..\\..\\..\\bin\\OrderNo.properties";

	@Test
	public void ReturnAllItems() throws InterruptedException, IOException
	{
		File file = new File(PropFile);
		BufferedReader br = new BufferedReader(new FileReader(file));
		String st;
		String orderno = "";
		// Takes the text after the last '=' on the first line, e.g. "OrderNo=12345" gives "12345";
		// an empty file leaves orderno empty.
		if ((st = br.readLine()) != null) {
			orderno = st.substring(st.lastIndexOf("=") + 1);
		}
		br.close();
		System.out.println(orderno);
		System.setProperty("webdriver.chrome.driver", path);
		WebDriver wd = new ChromeDriver(); // Create a new instance of Chrome
		try {
		WebDriverWait wait = new WebDriverWait(wd, 60);

		CallCenterLogin ccl = PageFactory.initElements(wd,
				CallCenterLogin.class);

		HomePage hp = ccl.Login(wait, uname, pass, url);
		// This test searches with RSalesOrderSearch while ReturnpartialLines uses
		// SalesOrderSearch; both yield the summary page the return starts from.
		OrderSummaryPage osp = hp.RSalesOrderSearch(wait, orderno);
		Thread.sleep(3000);
		String ComOrderStatus = wd.findElement(
				By.xpath("//span[@title='Status']")).getText();

		// When the status lacks "Shipped", no return is created and the method ends without a
		// failure once the browser closes.
		if (ComOrderStatus.contains("Shipped")) {
			System.out.println("OrderStatus:" + ComOrderStatus);
			String OrderSumOrderTotal = wd.findElement(
					By.xpath("//span[text()='Total amount:']/../..//a[text()]"))
					.getText();
			System.out.println("OrderTotalamount:" + OrderSumOrderTotal);

			Thread.sleep(5000);
			ReturnProductPage rpp = osp.ClkCreateReturnlink(wait);

			PaymentConfirmationPage pcp = rpp.ReturnAllItems(wait);

			pcp.ReturnConfirmClk(wait);
			Thread.sleep(5000);

			// The return number is the first span whose text contains "Y1000"; findElement throws
			// NoSuchElementException if none is present, failing the test.
			String ReturnOrderno = wd.findElement(
					By.xpath("//td[span[contains(text(),'Y1000')]]/span"))
					.getText();
			System.out.println("Returnorderno:" + ReturnOrderno);

			String ReturnOrderStatus = wd.findElement(
					By.xpath("//span[text() = 'Created']")).getText();
			System.out.println("ReturnOrderStatus:" + ReturnOrderStatus);

			String ReturnTotalAmount = wd
					.findElement(
							By.xpath("//span[text()='Return total:']/../..//a[text()]"))
					.getText();
			System.out.println("Amount to be refunded:" + ReturnTotalAmount);

			// The button is found by its absolute position in the tab list and is looked up again
			// before the second click instead of reusing this reference.
			WebElement ConfirmBtn = wd
					.findElement(By
							.xpath("//*[@id='borderContainerCenter_tablist']/div[4]/div/div[3]/span[3]"));
			ConfirmBtn.click();
			Thread.sleep(2000);

			WebElement ConfirmBtn1 = wd
					.findElement(By
							.xpath("//*[@id='borderContainerCenter_tablist']/div[4]/div/div[3]/span[3]"));
			ConfirmBtn1.click();
		}
		} finally {
			wd.quit();
		}

	}
	
	@Test
	public void ReturnpartialLines() throws InterruptedException, IOException
	{
		File file = new File(PropFile);
		BufferedReader br = new BufferedReader(new FileReader(file));
		String st;
		String orderno = "";
		if ((st = br.readLine()) != null) {
			orderno = st.substring(st.lastIndexOf("=") + 1);
		}
		br.close();
		System.out.println(orderno);
		
		// split the comma-separated item ids
		String s1=ItemID1;  
		// y marks where the current id starts. For "A,B", the comma at x=1 adds "A" and sets y=2,
		// and the last index x=2 adds "B". For "A," the final comma also hits the last index, so
		// an empty string is added after "A".
		int y=0;
		List<String> ls = new ArrayList<String>();
		// A null itemA makes length() throw NullPointerException, and an empty one leaves the list
		// empty because the loop body never runs.
		int a = s1.length();
		  for (int x = 0; x < a; x++) {
		        if (s1.charAt(x) == ',') {
		            ls.add(s1.substring(y, x));
		            y = x + 1;  
		        }
		        if (x == a - 1) {
		            ls.add(s1.substring(y));
		        }
		         
		    }
		System.out.println(ls);
		 
		System.setProperty("webdriver.chrome.driver", path);
		WebDriver wd = new ChromeDriver(); // Create a new instance of Chrome
		try {
		WebDriverWait wait = new WebDriverWait(wd, 60);

		CallCenterLogin ccl = PageFactory.initElements(wd,CallCenterLogin.class);

		HomePage hp = ccl.Login(wait, uname, pass, url);
		OrderSummaryPage osp = hp.SalesOrderSearch(wait, orderno);
		Thread.sleep(5000);
		String ComOrderStatus = wd.findElement(
				By.xpath("//span[@title='Status']")).getText();

		if (ComOrderStatus.contains("Shipped")) 
		{
			System.out.println("OrderStatus:" + ComOrderStatus);
			String OrderSumOrderTotal = wd
					.findElement(
							By.xpath("//span[text()='Total amount:']/../..//a[text()]"))
					.getText();
			System.out.println("OrderTotalamount:" + OrderSumOrderTotal);

			Thread.sleep(5000);
			ReturnProductPage rpp = osp.ClkCreateReturnlink(wait);

			// The parsed id list tells the return page which lines to return.
			PaymentConfirmationPage pcp = rpp.ReturnpartialLine1(wait,ls);

			pcp.ReturnConfirmClk(wait);
			Thread.sleep(5000);

			String ReturnOrderno = wd.findElement(
					By.xpath("//td[span[contains(text(),'Y1000')]]/span"))
					.getText();
			System.out.println("Returnorderno:" + ReturnOrderno);

			String ReturnOrderStatus = wd.findElement(
					By.xpath("//span[text() = 'Created']")).getText();
			System.out.println("ReturnOrderStatus:" + ReturnOrderStatus);

			String ReturnTotalAmount = wd
					.findElement(
							By.xpath("//span[text()='Return total:']/../..//a[text()]"))
					.getText();
			System.out.println("Amount to be refunded:" + ReturnTotalAmount);

			Thread.sleep(2000);
		
		}
		// These clicks sit outside the Shipped check, so they run whatever status the order has.
		WebElement ConfirmBtn = wd
				.findElement(By
						.xpath("//*[@id='borderContainerCenter_tablist']/div[4]/div/div[3]/span[3]"));
		ConfirmBtn.click();
		Thread.sleep(2000);

		WebElement ConfirmBtn1 = wd
				.findElement(By
						.xpath("//*[@id='borderContainerCenter_tablist']/div[4]/div/div[3]/span[3]"));
		ConfirmBtn1.click();
		} finally {
			// quit in finally closes the browser even when a lookup or click throws.
			wd.quit();
		}
	}
	

}
