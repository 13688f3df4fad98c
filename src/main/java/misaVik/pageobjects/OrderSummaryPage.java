/*
 * Navigates from an order summary to the follow-up screens linked on it. Each method pauses for a
 * fixed time, waits for a link with the given text to become clickable, and clicks it. It then
 * returns PageFactory's instance of the next screen's class, created with the same driver. The
 * caller chooses the next object by choosing the method, so two methods that click the same
 * shipment link hand back different classes.
 */
package misaVik.pageobjects;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.PageFactory;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import misaVik.testcases.AddLines;
import misaVik.testcases.Appeasements;
import misaVik.testcases.ChangeAddress;
import misaVik.testcases.ComEmailUpdate;
import misaVik.testcases.Giftcardvoiding;
import misaVik.testcases.Reship;

public class OrderSummaryPage {

	private WebDriver wd;
	
	public OrderSummaryPage(WebDriver wd)
	{
		this.wd=wd;
	}
	
	public CancelProductsPage ClkCancellink(WebDriverWait wait) throws InterruptedException 
	{
		
		Thread.sleep(5000);		
		// text()= needs the link text to match exactly, including case and spacing, or the wait
		// times out.
		WebElement Cancellk=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Cancel Products']")));
		Cancellk.click();
		
		return PageFactory.initElements(wd, CancelProductsPage.class);
	}
	
	public ComEmailUpdate ClkModifyEmaillink(WebDriverWait wait) throws InterruptedException 
	{
		
		// Pause lengths differ by method, from two to five seconds, before the clickable wait
		// starts.
		Thread.sleep(3000);
		
		WebElement EmailUpdatelk=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Modify Email Address']")));
		EmailUpdatelk.click();
		
		return PageFactory.initElements(wd, ComEmailUpdate.class);
		
	}
	
	public ReturnProductPage ClkCreateReturnlink(WebDriverWait wait) throws InterruptedException 
	{
		Thread.sleep(2000);
		// The link is reached through a fixed chain of nested divs, starting from an ancestor that
		// holds another Create Return link, so it depends on the page's exact layout. contains()
		// then accepts any anchor whose text includes Create Return.
		WebElement CreateReturnlk=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[div[div[div[div[div[div[div[a[text()='Create Return']]]]]]]]]/div[2]/div[1]/div[1]/div[1]/div[2]/div[1]/div[1]/a[contains(text(),'Create Return')]")));
		
		CreateReturnlk.click();
		return PageFactory.initElements(wd, ReturnProductPage.class);
		
		
	}
	
	
	public Appeasements ManageCharges(WebDriverWait wait) throws InterruptedException 
	{
		
		Thread.sleep(5000);		
		WebElement ManageChargeslk=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Manage Charges']")));
		ManageChargeslk.click();
		
		return PageFactory.initElements(wd, Appeasements.class);
	}
	
	public ChangeAddress ClkChangeOrderAddress(WebDriverWait wait) throws InterruptedException 
	{
		
		Thread.sleep(5000);		
		WebElement ChangeAddresslk=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Change Order Address']")));
		ChangeAddresslk.click();
		
		return PageFactory.initElements(wd, ChangeAddress.class);
	}
	

	public AddLines ClkAddLineLink(WebDriverWait wait) throws InterruptedException 
	{
		
		Thread.sleep(5000);		
		WebElement Addln=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Add Lines to Order']")));
		Addln.click();
		
		return PageFactory.initElements(wd, AddLines.class);
	}
	
	
	public Reship ClkWhereIsMyShipmentLink(WebDriverWait wait) throws InterruptedException 
	{
		
		Thread.sleep(5000);		
		WebElement WhereIsMyShipment=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Where is my shipment?']")));
		WhereIsMyShipment.click();
		
		return PageFactory.initElements(wd, Reship.class);
	}
	
	/**
	 * Clicks the same link as ClkWhereIsMyShipmentLink; only the returned page class differs.
	 */
	public Giftcardvoiding WhereIsMyShipmentLink(WebDriverWait wait) throws InterruptedException 
	{
		
		Thread.sleep(5000);		
		WebElement WhereIsMyShipment=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[text()='Where is my shipment?']")));
		WhereIsMyShipment.click();
		
		return PageFactory.initElements(wd, Giftcardvoiding.class);
	}
	
	
}
