/*
 * Drives a Chrome session through a call-center web UI to reship one shipped order line, as a
 * JUnit test run from JMeter. Connection settings come from the JMeter thread's variables when the
 * object is built, while the order number comes from the first line of a properties file read at
 * test start. After login the order is searched. Only when the header status contains "Shipped"
 * are grid rows scanned by rowid. The first shipped line that is not a bundle parent has the
 * reship form filled and submitted, and then the new row's status and amount are printed.
 */
package misaVik.testcases;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.apache.jmeter.protocol.java.sampler.JUnitSampler;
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

public class Reship {
	
	JUnitSampler sampler = new JUnitSampler();
	/**
	 * Each value is read from the current JMeter thread's variables once, when the test object is
	 * constructed; the test method searches with its own local orderno, not this field.
	 */
	String orderno = sampler.getThreadContext().getVariables().get("OrderNumber");
	String uname = sampler.getThreadContext().getVariables().get("username");
	String pass = sampler.getThreadContext().getVariables().get("password");
	String hst = sampler.getThreadContext().getVariables().get("host");
	String rescode = sampler.getThreadContext().getVariables().get("reasoncode");
	String basedir = sampler.getThreadContext().getVariables().get("baseDir");
	/**
	 * url and path are built at construction, so they use whatever host and baseDir held then;
	 * path climbs four directories above baseDir into bin, with Windows separators.
	 */
	String url = "https://"+hst+"/isccs/isccs/login.do";
	String path = basedir + "\\..\\..\\..\\..\\bin\\chromedriver.exe";
	
	String PropFile = basedir + "\\..\\..\\..\\..\\bin\\OrderNo.properties";
	
	@Test
	public void ReshipLinesToOrder() throws InterruptedException, IOException
	 {
		 File file = new File(PropFile);
	     BufferedReader br = new BufferedReader(new FileReader(file));
	     String st; 
	     String orderno = "";
	     // Only the first line is read, and the order number is everything after its last '=':
	     // "OrderNo=12345" gives "12345", a line without '=' is taken whole, and an empty file
	     // leaves orderno empty.
	     if((st = br.readLine()) != null){
	         orderno = st.substring(st.lastIndexOf("=") + 1);
	     }
	     br.close();
	     System.out.println(orderno);
	 
		int i = 0;
		int counter = 0;
		// The driver location has to be set before the ChromeDriver below is created.
		System.setProperty("webdriver.chrome.driver", path);
		WebDriver wd = new ChromeDriver(); //Create a new instance of Chrome browser
		try {
		// Explicit waits here and in the page objects give up after 60 seconds.
		WebDriverWait wait = new WebDriverWait(wd,60);
		
		//initializing login page
		CallCenterLogin ccl = PageFactory.initElements(wd, CallCenterLogin.class);
		
		//Login to Sterling
		HomePage hp = ccl.Login(wait,uname,pass,url);
		
		//Order Summary page of an Order
		OrderSummaryPage reshipOrder = hp.SalesOrderSearch(wait,orderno);
		
		WebElement OrderStatusElement = wd.findElement(By.xpath("//span[@title='Status']"));
		String OrderStatus = OrderStatusElement.getText();
		
		System.out.println("Order Status is :" + OrderStatus);
		
		// This is a substring match, so any status whose text includes "Shipped" passes; other
		// statuses only print a message.
		if(OrderStatus.contains("Shipped"))
		{
			
			// Each direct child div of the grid body counts as one line, and rows are then
			// addressed as rowid 0 to count-1.
			List<WebElement> orderlines = wd.findElements(By.xpath("//div[@class='gridxBody gridxBodyRowHoverEffect']/div"));
			
			int count = orderlines.size();
			System.out.println("No of Lines in the Order : "+ count);
			for(i = 0; i <count ; i++)
			{			
				WebElement LineOne = wd.findElement(By.xpath("//div[@rowid='"+i+"']/table[@class='gridxRowTable']//td[@colid='2']/div/div/span[text()]"));
				String LineOneProduct = LineOne.getText();
				System.out.println("Item in First line : " + LineOneProduct);
				// Rows whose product text contains this code are only counted and never reshipped;
				// counter is printed but decides nothing.
				if(LineOneProduct.contains("B801287"))
				{
					System.out.println("Line is a Bundle Parent");
					counter = counter + 1;
					System.out.println("Counter value:" + counter);
				}
				else
				{
					WebElement LineStatus = wd.findElement(By.xpath("//div[@rowid='"+i+"']/table[@class='gridxRowTable']//td[@colid='8']/div/span[text()]"));
					String OrderLineStatus = LineStatus.getText();
					System.out.println("Orderline Status of line"+i+" : " + OrderLineStatus);
					
					if(OrderLineStatus.contains("Shipped"))
					{
						
						WebElement LineOneQ = wd.findElement(By.xpath("//div[@rowid='"+i+"']/table[@class='gridxRowTable']//td[@aria-label='Quantity']"));
						
						String LineOneQuantity = LineOneQ.getText();
						
						// Keeps the first four characters of the quantity cell; a cell shorter
						// than four characters makes substring throw
						// StringIndexOutOfBoundsException.
						String Lqty = LineOneQuantity.substring(0,4);
						System.out.println("Item qty to be reshipped in the selected line : "+Lqty);
						
						// The fixed sleeps give the UI time to render between steps, so the
						// following findElement calls see the elements they look for.
						Thread.sleep(3000);
						reshipOrder.ClkWhereIsMyShipmentLink(wait);

						Thread.sleep(3000);
						WebElement LineStatus1 = wd.findElement(By.xpath("//div[@rowid='"+i+"']/table[@class='gridxRowTable']"));
						System.out.println("Selecting line to be reshipped");
						Thread.sleep(1000);
						LineStatus1.click();
						Thread.sleep(2000);
				
						// The quantity is read again after the shipment view opened and the row
						// was selected; Lqty1 is the value typed into the reship form.
						WebElement LineOneQ1 = wd.findElement(By.xpath("//div[@rowid='"+i+"']/table[@class='gridxRowTable']//td[@aria-label='Quantity']"));
						String LineOneQuantity1 = LineOneQ1.getText();
						String Lqty1 = LineOneQuantity1.substring(0,4);
						System.out.println("Item qty to be reshipped in the selected line : "+Lqty1);
						
						Thread.sleep(1000);
						
						WebElement BrowseBtn = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Reship product']")));
				        BrowseBtn.click();
				        Thread.sleep(4000);
						
						// The reason input is located through its label text and cleared first, so
						// any prefilled value is replaced by the fixed reason.
						WebElement ReshipReason = wd.findElement(By.xpath("//div[@class='idxLabel dijitInline' and label[text()='Reship reason:']]/following-sibling::div/div/div[2]/input[@class='dijitReset dijitInputInner']"));
						ReshipReason.clear();
						Thread.sleep(1000);

						System.out.println("Reason has to be entered");
						ReshipReason.sendKeys("Order was lost in transit");
						Thread.sleep(2000);
						
						WebElement SendReshipQuantity = wd.findElement(By.xpath("//div[@class='idxLabel dijitInline' and label[text()='Quantity to reship:']]/following-sibling::div/div/div/input[@class='dijitReset dijitInputInner']"));
						
						SendReshipQuantity.sendKeys(Lqty1);
						System.out.println("Reship item quantity : "+LineOneQuantity);
						Thread.sleep(3000);						
						
						WebElement ReshipBtn = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[text()='Reship']")));
				        ReshipBtn.click();
				        Thread.sleep(5000);
				        
				       WebElement OrderSummaryBtn=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='View Order Summary']")));
				
				        
				        OrderSummaryBtn.click();
				        Thread.sleep(3000);
					
				        
				        List<WebElement> Updatedorderlines = wd.findElements(By.xpath("//div[@class='gridxBody gridxBodyRowHoverEffect']/div"));
				        int newcount = Updatedorderlines.size();
				        System.out.println("New Line Count on the after Reship line is included : "+ newcount );
				        
				        System.out.println("Reship item is in row : "+newcount);
				        // The reshipped line is looked for at rowid equal to the original line
				        // count, the first rowid past the old rows: with rows 0 and 1 before the
				        // reship, it reads rowid 2. newcount is only printed.
				        WebElement NewLineStatus = wd.findElement(By.xpath("//div[@rowid='"+count+"']/table[@class='gridxRowTable']//td[@colid='8']/div/span[text()]"));
						String AddedLineStatus = NewLineStatus.getText();
						System.out.println("Line Status for the Reship Line " + newcount +" : "+AddedLineStatus);
						Thread.sleep(3000);
				        
				        WebElement AuthorizedAmount = wd.findElement(By.xpath("//div[@class='gridxBody gridxBodyRowHoverEffect']//div[@rowid='"+count+"']//tr//td[@colid='5']"));
					
				        String NewLinePrice = AuthorizedAmount.getText();
				        System.out.println("Line Total of Reship line : "+NewLinePrice);
				        Thread.sleep(1000);	
				        // Leaving the loop here reships at most one line per run, and later rows
				        // are not examined.
				        break;	
					
					
					}
			
				}

			}
		}
			
		else
		{
			System.out.println("Reship cannot be done when order is in this status : " + OrderStatus);
		}
			
			
		} finally {
			// quit sits in finally, so the browser is closed whether the steps succeed or throw.
			wd.quit();
		}
	  }

}
