/*
 * Searches from the home page by order number or by return number and returns the page object for
 * the result. SalesOrderSearch and RSalesOrderSearch fill the same Order Number field, press Find
 * Order and wait for the View Order Summary link before building OrderSummaryPage. The two differ
 * only in the fixed pauses around typing. ReturnSearch fills the Return number field and presses
 * Find Return with no wait for the result, and the ReturnEMEAResolveHolds methods begin with their
 * own fixed pause.
 */
package misaVik.pageobjects;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.PageFactory;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class HomePage {

private WebDriver wd;
	
	
	public HomePage(WebDriver wd)
	{
		this.wd=wd;
	}
	
	public OrderSummaryPage SalesOrderSearch(WebDriverWait wait, String orderno) throws InterruptedException
	{
		WebElement OrderNumber=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[div[label[text()='Order Number:']]]/div[2]/div[1]/div[1]/input")));
		
		OrderNumber.clear();
		// Fixed sleeps of ten seconds after clearing and six after typing make each call take at
		// least sixteen seconds, however fast the page is.
		Thread.sleep(10000);
		
		
		OrderNumber.sendKeys(orderno);
		Thread.sleep(6000);
		
		WebElement Search=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[span[text()='Find Order']]")));
		Search.click();
		
		// Waiting for this link confirms the search opened an order before the summary page object
		// is created.
		wait.until(ExpectedConditions.elementToBeClickable(By.linkText("View Order Summary")));
		
		return PageFactory.initElements(wd, OrderSummaryPage.class);
	}
	
	public OrderSummaryPage RSalesOrderSearch(WebDriverWait wait, String orderno) throws InterruptedException
	{
		WebElement OrderNumber=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[div[label[text()='Order Number:']]]/div[2]/div[1]/div[1]/input")));
		
		OrderNumber.clear();
		OrderNumber.sendKeys(orderno);
		Thread.sleep(3000);
		
		WebElement Search=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[span[text()='Find Order']]")));
		Search.click();
		
		wait.until(ExpectedConditions.elementToBeClickable(By.linkText("View Order Summary")));
		
		return PageFactory.initElements(wd, OrderSummaryPage.class);
	}
	
	
	public ReturnEMEAResolveHolds ReturnSearch(WebDriverWait wait, String orderno) throws InterruptedException
	{
		WebElement OrderNumber=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[div[label[text()='Return number:']]]/div[2]/div[1]/div[1]/input")));
		
		OrderNumber.clear();
		Thread.sleep(8000);
		OrderNumber.sendKeys(orderno);
		Thread.sleep(3000);
		
		WebElement Search=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[span[text()='Find Return']]")));
		Search.click();
		
		return PageFactory.initElements(wd, ReturnEMEAResolveHolds.class);
	}
	
	
	
	
}
