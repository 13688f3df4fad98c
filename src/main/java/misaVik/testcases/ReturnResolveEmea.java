/*
 * Opens a return in the call-center UI through Chrome and works on its holds, as JMeter-driven
 * JUnit code. Both methods read the order number from the first line of a properties file, log in,
 * and find the return through the home page's return search. They then hand the page object either
 * the hold-resolution step or the exchange-charge step. Each prints the return status read from a
 * span whose text is exactly "Received". Settings come from JMeter thread variables read into
 * fields at construction, and each method creates and quits its own local browser.
 */
package misaVik.testcases;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.jmeter.protocol.java.sampler.JUnitSampler;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.support.PageFactory;
import org.openqa.selenium.support.ui.WebDriverWait;

import misaVik.pageobjects.CallCenterLogin;
import misaVik.pageobjects.HomePage;
import misaVik.pageobjects.ReturnEMEAResolveHolds;

/**
 * Resolves the holds on a return and modifies the exchange charge.
 */

public class ReturnResolveEmea {

	WebDriver wd = null;

	JUnitSampler sampler = new JUnitSampler();
	String orderno = sampler.getThreadContext().getVariables()
			.get("OrderNumber");
	String uname = sampler.getThreadContext().getVariables().get("username");
	String pass = sampler.getThreadContext().getVariables().get("password");
	String hst = sampler.getThreadContext().getVariables().get("host");
	String rescode = sampler.getThreadContext().getVariables().get("ReasonCode");
	String basedir = sampler.getThreadContext().getVariables().get("baseDir");
	String ItemID1 = sampler.getThreadContext().getVariables().get("itemA");

	String url = "https://" + hst + "/isccs/isccs/login.do";
	String path = basedir + "\\..\\..\\..\\..\\bin\\chromedriver.exe";

	String PropFile = basedir + "\\..\\..\\..\\..\\bin\\OrderNo.properties";

	@Test
	public void Resolvingholds() throws InterruptedException, IOException
	{
		File file = new File(PropFile);
		BufferedReader br = new BufferedReader(new FileReader(file));
		String st;
		String orderno = "";
		// The text after the last '=' on the first line becomes the order number; an empty file
		// leaves it empty.
		if ((st = br.readLine()) != null) {
			orderno = st.substring(st.lastIndexOf("=") + 1);
		}
		br.close();
		System.out.println(orderno);
		System.setProperty("webdriver.chrome.driver", path);
		WebDriver wd = new ChromeDriver(); // Create a new instance of Chrome
		try {
		WebDriverWait wait = new WebDriverWait(wd, 60);

		CallCenterLogin ccl = PageFactory.initElements(wd,CallCenterLogin.class);

		HomePage hp = ccl.Login(wait, uname, pass, url);
		// ReturnSearch yields the page object on which the hold or charge action then runs.
		ReturnEMEAResolveHolds rrh = hp.ReturnSearch(wait, orderno);
		rrh.ReturnResolveholds(wait);
		// findElement throws NoSuchElementException when no span reads exactly "Received", failing
		// the method at this lookup.
		String EMEAReturnOrderStatus = wd
				.findElement(By.xpath("//span[text() = 'Received']")).getText();
		if (EMEAReturnOrderStatus.contains("Received")) 
		{
			System.out.println("ReturnOrderStatus:" + EMEAReturnOrderStatus);
		} 
		else 
		{
			System.out.println("Return is not received");
		}
		} finally {
			// The local browser is closed in finally, whether the steps succeed or throw.
			wd.quit();
		}

	}
	
	/**
	 * Follows the same sequence as Resolvingholds, except that the exchange charge is modified
	 * instead of the holds being resolved.
	 */
	public void ExchangeResolvingholds() throws InterruptedException, IOException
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
		System.setProperty("webdriver.chrome.driver", path);
		WebDriver wd = new ChromeDriver(); // Create a new instance of Chrome
		try {
		WebDriverWait wait = new WebDriverWait(wd, 60);

		CallCenterLogin ccl = PageFactory.initElements(wd,CallCenterLogin.class);

		HomePage hp = ccl.Login(wait, uname, pass, url);
		ReturnEMEAResolveHolds rrh = hp.ReturnSearch(wait, orderno);
		rrh.ModifyExchangeCharge(wait);
		String EMEAReturnOrderStatus = wd
				.findElement(By.xpath("//span[text() = 'Received']")).getText();
		if (EMEAReturnOrderStatus.contains("Received")) {
			System.out.println("ReturnOrderStatus:" + EMEAReturnOrderStatus);
		} else {
			System.out.println("Return is not received");
		}
		} finally {
			wd.quit();
		}

	}
}
