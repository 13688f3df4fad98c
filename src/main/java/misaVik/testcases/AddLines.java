/*
 * Runs a browser test, started from a JMeter JUnit sampler, that adds a copy of a shipped order
 * line to an existing order and puts a hold on the new line. Settings come from the sampler
 * thread's variables when the instance is built, and the order number comes from a properties
 * file. The flow is: log in, search for the order, check that the order status contains "Shipped",
 * and then walk the grid rows until it finds a line to copy.
 */
package misaVik.testcases;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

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

public class AddLines {
	/**
	 * The sampler is created only to reach the current JMeter thread's variables, so every field
	 * below is read once, when the instance is constructed.
	 */
	JUnitSampler sampler = new JUnitSampler();
	/**
	 * This field is shadowed inside the test method by a local read from the properties file, so
	 * the value used for the search comes from the file.
	 */
	String orderno = sampler.getThreadContext().getVariables().get("OrderNumber");
	String uname = sampler.getThreadContext().getVariables().get("username");
	String pass = sampler.getThreadContext().getVariables().get("password");
	String hst = sampler.getThreadContext().getVariables().get("host");
	String rescode =sampler.getThreadContext().getVariables().get("reasoncode");
	String basedir = sampler.getThreadContext().getVariables().get("baseDir");
	String url = "https://"+hst+"/isccs/isccs/login.do";
	/**
	 * Both paths climb four directories up from baseDir using Windows separators, so they resolve
	 * only on Windows.
	 */
	String path = basedir +"\\..\\..\\..\\..\\bin\\chromedriver.exe";
	String PropFile = basedir +"\\..\\..\\..\\..\\bin\\OrderNo.properties";
	@Test
	public void AddLinesToOrder() throws InterruptedException, IOException
	{
		// order number is the value after '=' on the first line of the properties file
		File file = new File(PropFile);
	    BufferedReader br = new BufferedReader(new FileReader(file));
	    String st; 
	    String orderno="";
	    if(((st = br.readLine()) != null))
	    {
	    	// For "OrderNo=12345" this gives "12345". If there is no '=', lastIndexOf returns -1,
	    	// so the whole line is kept. If the file is empty, the order number stays empty.
	    	orderno = st.substring(st.lastIndexOf("=") + 1);
	    }
	    br.close();
	   System.out.println(orderno);
		// i is declared outside the loop because its final value is read after the loop; counter
		// tallies the rows whose product text contains "ECOM".
		int i=0;
		int counter=0;
		System.setProperty("webdriver.chrome.driver",path);
		// The driver is started before the try block so that the finally block can always quit it.
		WebDriver wd = new ChromeDriver();
		try {
		// Each wait.until below polls for up to 60 seconds before it throws a TimeoutException.
		WebDriverWait wait = new WebDriverWait(wd,60);	
		CallCenterLogin ccl = PageFactory.initElements(wd, CallCenterLogin.class);
		HomePage hp = ccl.Login(wait,uname, pass,url);  
		OrderSummaryPage osp = hp.SalesOrderSearch(wait,orderno);
		WebElement OrderStatusElement = wd.findElement(By.xpath("//span[@title='Status']"));
		String OrderStatus = OrderStatusElement.getText();
		System.out.println("Order Status is :" +OrderStatus);
		// Orders whose status text does not contain "Shipped" skip the whole add-line flow.
		if(OrderStatus.contains("Shipped"))
		{
		List<WebElement> orderlines = wd.findElements(By.xpath("//div[@class='gridxBody gridxBodyRowHoverEffect']/div"));
		int count = orderlines.size();
		System.out.println("No of Lines in the Order : " + count);
		for(i=0;i<count;i++)
		{
			// Row ids are zero-based, and column 2 of row i holds the product text.
			WebElement LineOne = wd.findElement(By.xpath("//div[@rowid='"+i+"']/table[@class='gridxRowTable']//td[@colid='2']/div/div/span[text()]"));
			String LineOneProduct = LineOne.getText();
			System.out.println("Item in First line : " +LineOneProduct);
			// Rows containing "ECOM" are counted and never copied.
			if(LineOneProduct.contains("ECOM"))
			{
				System.out.println("Line is a E-Gift Card Item");
				counter++;
				System.out.println("Counter value:" +counter);
			}
			else
			{
				// Column 8 holds the line status.
				WebElement LineStatus = wd.findElement(By.xpath("//div[@rowid='"+i+"']/table[@class='gridxRowTable']//td[@colid='8']/div/span[text()]"));
				String OrderLineStatus = LineStatus.getText();
				System.out.println("Orderline Status of line"+i+" : " +OrderLineStatus );
				// The first non-ECOM row that shows "Shipped" starts the add flow. Both outcomes
				// end the loop, so at most one line is added per run.
				if(OrderLineStatus.contains("Shipped"))
				{
					// The quantity is only printed; the added line is not given this quantity
					// here.
					WebElement LineOneQ = wd.findElement(By.xpath("//div[@rowid='"+i+"']/table[@class='gridxRowTable']//td[@aria-label='Quantity']"));
					String LineOneQuantity = LineOneQ.getText();
					System.out.println("Item Quantity in First line : " +LineOneQuantity);
					Thread.sleep(1000);
					osp.ClkAddLineLink(wait);
					Thread.sleep(3000);
					WebElement BrowseBtn = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Browse...']")));
					BrowseBtn.click();
					Thread.sleep(3000);
					// The input is located by the classes it carries while focused, so this relies
					// on the product field having focus after Browse is clicked.
					WebElement EnterProductId = wd.findElement(By.xpath("//div[@class='dijitInline dijitReset dijitLeft idxComposite idxTextBoxWrap dijitValidationTextBox idxTextBoxWrapFocused dijitValidationTextBoxFocused dijitFocused']/div[@class='dijitInline']/div//input[@class='dijitReset dijitInputInner']"));
					EnterProductId.sendKeys(LineOneProduct);
					Thread.sleep(3000);
					WebElement SearchProduct = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='scLinkAlignment dijitInline']//div[@class='scLinkImage']/img[@alt='Click on this link to search the products']")));
					SearchProduct.click();
					Thread.sleep(3000);
					WebElement AddProduct = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Add to Order']")));
					AddProduct.click();
					Thread.sleep(3000);
					WebElement FirstNextButton = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Next']")));
					FirstNextButton.click();
					Thread.sleep(3000);
					// The same "Next" locator is waited for again because the wizard shows a
					// second Next step.
					WebElement SecondNextButton = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Next']")));
					SecondNextButton.click();
					Thread.sleep(3000);
					WebElement ShowPaymentTransaction = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Show Payment Transactions']")));
					ShowPaymentTransaction.click();
					System.out.println("Show Payment link is clicked");
					Thread.sleep(3000);
					WebElement ConfirmButton = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text() ='Confirm']")));
					ConfirmButton.click();
					Thread.sleep(3000);
					List<WebElement> Updatedorderlines = wd.findElements(By.xpath("//div[@class='gridxBody gridxBodyRowHoverEffect']/div"));
					int newcount = Updatedorderlines.size();
					System.out.println("New Line Count on the after adding line : " + newcount);
					System.out.println("Newly added item is in row : " + newcount);
					// The new row is looked up by the old count, because zero-based ids make the
					// appended row equal to count. For example, rows 0 to 2 plus one added row
					// gives rowid 3.
					WebElement NewLineStatus = wd.findElement(By.xpath("//div[@rowid='"+count+"']/table[@class='gridxRowTable']//td[@colid='8']/div/span[text()]"));
					String AddedLineStatus = NewLineStatus.getText();
					System.out.println("Line Status for the newly Added Line " +newcount+" : " +AddedLineStatus );
					Thread.sleep(3000);
					WebElement AuthorizedAmount = wd.findElement(By.xpath("//div[@class='gridxBody gridxBodyRowHoverEffect']//div[@rowid='"+count+"']//tr//td[@colid='5']"));
					String NewLinePrice = AuthorizedAmount.getText();
					System.out.println("Line Total of Newly added line : " +NewLinePrice);
					Thread.sleep(1000);
					WebElement Applyhold =  wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Apply Holds']")));
					Applyhold.click();
					Thread.sleep(3000);
					// Choosing "Order line" applies the hold to one line rather than to the whole
					// order.
					WebElement RadioButtononorderline =  wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[label[text()='Order line']]/div[1]/input")));
					RadioButtononorderline.click();
					Thread.sleep(2000);
					WebElement Holdreason =  wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[div[label[text()='Hold types:']]]/../div[3]/div[2]/div[1]/div[2]/input[1]")));
					Thread.sleep(2000);
					Holdreason.clear();
					Holdreason.sendKeys("Pandora Exchange Order Line Hold");
					Thread.sleep(2000);
					// The line to hold is picked by column 3 showing £0.00, matched as exact span
					// text including the trailing space.
					WebElement Addlineitemclick =  wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//td[@colid='3']/div/span[text()='£0.00 ']")));
					Addlineitemclick.click();
					Thread.sleep(2000);
					WebElement Exchangeholdsave =  wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Save']")));
					Exchangeholdsave.click();
					Thread.sleep(5000);
					String Holdresolvesuccessmsg = wd.findElement(By.xpath("//div[@class='messageTitles']")).getText();
					Thread.sleep(5000);
					if(Holdresolvesuccessmsg.contains("Holds have been applied successfully."))
					{
					System.out.println("Holds have been applied successfully");
					break;
					}
					else
						{
						// Assert.fail throws an AssertionError, which ends the test, and the
						// finally block still quits the browser.
						Assert.fail("Holds is not applied for newly added line");
						break;
						}
				}
				else
				{
					System.out.println("The status of line no " +i+"is not Shipped");
				}
			}
		}
		// After a full pass, i equals count. When counter matches it, every line contained ECOM;
		// for example, two ECOM lines give i=2 and counter=2.
		if((i==counter) && counter !=0)
		{
			System.out.println("Order contains only EGC ");
		}
		}
		else
		{
		System.out.println("Lines cannot be added in this order status");
		}
		} finally {
			// The browser is closed on success, on failure, and on timeout alike.
			wd.quit();
		}
				
	}
}
