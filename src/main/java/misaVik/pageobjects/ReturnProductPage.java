/*
 * Drives a web order screen's return flow with Selenium: it marks grid lines for return, gives
 * each a return reason, saves, copies the displayed order total into a static field, clicks Next
 * and builds a PaymentConfirmationPage with PageFactory. One method returns every line by row
 * index; the other returns chosen items by name with a given quantity. Fixed sleeps pace each step
 * alongside explicit visibility waits. The static amount is shared state that other code can read
 * after either method runs.
 */
package misaVik.pageobjects;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.PageFactory;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class ReturnProductPage {
	private WebDriver wd;
	/**
	 * Null until a return method runs; each call overwrites it, so it holds the total seen by the
	 * latest call.
	 */
	public static String Createreturnamount;
	
	public ReturnProductPage(WebDriver wd){
		this.wd = wd;
	}
	/**
	 * Counts the grid rows once, then walks them by rowid from 0 to count-1; with 3 rows it
	 * selects rowids 0, 1 and 2. With no rows the loop is skipped and the save step runs at once.
	 */
	public PaymentConfirmationPage ReturnAllItems(WebDriverWait wait) throws InterruptedException 
	{
		int i=0;
		List<WebElement> orderlines = wd.findElements(By.xpath("//div[@class='gridxBody gridxBodyRowHoverEffect']/div"));
		int count = orderlines.size();
		System.out.println("No of Lines in the Order : " + count);
		//loop starts
		for(i=0;i<count;i++)
		{
			int ab=count-1;
			if(i>ab)
			break;
			System.out.println("loop entered");
			Thread.sleep(5000);
			// The row is found by its rowid attribute matched to the loop index, so rowids must
			// start at 0 and run without gaps.
			WebElement LineOne = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[@rowid='"+i+"']/table/tbody/tr/td[@colid='1']/div/div[@class='productImageDesc']/span[text()]")));
			String LineOneProduct = LineOne.getText();
			System.out.println("Item in First line : " +LineOneProduct);
			LineOne.click();
			//entering reason code
			WebElement ReasonCode = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//label[text()='Return Reason:']/../../div[2]/div[1]/div[2]/input")));
			Thread.sleep(5000);
			ReasonCode.sendKeys("RET-Return a gift");
			// ENTER after typing the reason commits the choice in the dropdown field.
			ReasonCode.sendKeys(Keys.ENTER);
			Thread.sleep(3000);
		}
		Thread.sleep(3000);
		WebElement ReturnLineSave = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[@class='dijitContentPane idxContentPane floatRight']/span[2]/span")));
		ReturnLineSave.click();
		Thread.sleep(3000);
		WebElement createscreenamount = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Order total:']/following-sibling::div//a[text()]")));
		Createreturnamount = createscreenamount.getText();
		System.out.println("Returncreatescreenamount:" +Createreturnamount);
		System.out.println("Complete");
		wd.findElement(By.xpath("//span[text()='Next']")).click();
		
		return PageFactory.initElements(wd, PaymentConfirmationPage.class);
		
	}
	/**
	 * Itemlist alternates item name and quantity: for ["A","2","B","1"] the loop runs with y=1 (A,
	 * 2) and y=3 (B, 1). A trailing unpaired entry is never read.
	 */
	public PaymentConfirmationPage ReturnpartialLine1(WebDriverWait wait, List<String> Itemlist) throws InterruptedException
	{
		int i=0;
		List<WebElement> orderlines = wd.findElements(By.xpath("//div[@class='gridxBody gridxBodyRowHoverEffect']/div"));
		int count = orderlines.size();
		System.out.println("No of Lines in the Order : " + count);
		int x = Itemlist.size();
		String Item = null;
		// Itemlist holds item/quantity pairs
		for(int y=1;y<x;y=y+2)
		{
			Item = Itemlist.get(y-1);
			String Qty = Itemlist.get(y);
			Actions act = new Actions(wd);
			Thread.sleep(5000);
			// The name is matched with contains(), so a name that is part of another item's name
			// can select the first matching line instead.
			WebElement LineOne = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//table[@class='gridxRowTable']/tbody/tr/td[@colid='1']/div/div/img/following-sibling::span[contains(text(),'"+Item+"')]")));
			String LineOneProduct = LineOne.getText();
			System.out.println("Item in First line : " +LineOneProduct);
			LineOne.click();
			WebElement enteringqty1 = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Each']/../div/div[2]/div[1]/div/input[1]")));
			Thread.sleep(2000);
			// Clearing first makes the typed quantity replace the field's value rather than append
			// to it.
			enteringqty1.clear();
			enteringqty1.sendKeys(Qty);
			WebElement ReasonCodesecondline = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//label[text()='Return Reason:']/../../div[2]/div[1]/div[2]/input")));
			ReasonCodesecondline.click();
			Thread.sleep(3000);
			ReasonCodesecondline.sendKeys("RET-Return a gift");
			ReasonCodesecondline.sendKeys(Keys.ENTER);
			Thread.sleep(5000);
		}
		WebElement ReturnLineSave = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[@class='dijitContentPane idxContentPane floatRight']/span[2]/span")));
		ReturnLineSave.click();
		Thread.sleep(5000);
		// Item still holds the last pair's name, so this reselects the last processed line after
		// saving before the total is read.
		WebElement ReasonCodesecondlineItem = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//table[@class='gridxRowTable']/tbody/tr/td[@colid='1']/div/div/img/following-sibling::span[contains(text(),'"+Item+"')]")));
		ReasonCodesecondlineItem.click();
		Thread.sleep(3000);
		Createreturnamount= wd.findElement(By.xpath("//span[text()='Order total:']/following-sibling::div//a[text()]")).getText();
		System.out.println("Returncreatescreenamount:" +Createreturnamount);
		Thread.sleep(3000);
		wd.findElement(By.xpath("//span[text()='Next']")).click();
		return PageFactory.initElements(wd, PaymentConfirmationPage.class);
		
	}
	
}
