/*
 * Drives the cancel-products wizard of an order and leaves it on the confirmation step. Every
 * method enters the reason code and then chooses either the whole order or specific lines. It
 * presses the top wizard Next button, dismisses the Ok popup, and waits for Confirm. It then
 * returns a PaymentConfirmationPage built on the same driver, whose ConfirmClk presses that
 * Confirm button. CancelItemQty handles one row, while CancelList repeats the row steps for
 * several item and quantity pairs.
 */
package misaVik.pageobjects;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Action;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.PageFactory;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class CancelProductsPage {

	private WebDriver wd;
	
	
	public CancelProductsPage(WebDriver wd)
	{
		this.wd=wd;
	}
	
	public PaymentConfirmationPage CancelAll(WebDriverWait wait, String s)
	{
		
		// The reason field is reached by its position under the Reason code label, so a change in
		// the field's div nesting breaks this lookup.
		WebElement ReasonCode=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[div[label[text()='Reason code:']]]/div[2]/div[1]/div[2]/input[1]")));
		ReasonCode.clear();
		ReasonCode.sendKeys(s);
		
		// Clicking the Product heading text moves focus off the reason-code input before Next is
		// pressed.
		WebElement Randomclick=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[text()='Product']")));
		Randomclick.click();
		
		// The @class test compares the whole attribute string, so the panel's classes must match
		// exactly and in this order.
		WebElement NextBtn=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[text()='Next']")));
		NextBtn.click();
		
		WebElement Popup1=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[span[text()='Ok']]")));
		Popup1.click();
		
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[(text()='Confirm')]")));
		
		return PageFactory.initElements(wd, PaymentConfirmationPage.class);
	
		
	}
	
	
	public PaymentConfirmationPage CancelItemQty(WebDriverWait wait, String s, String Item, double Qty) throws InterruptedException 
	{
		WebElement ReasonCode=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[div[label[text()='Reason code:']]]/div[2]/div[1]/div[2]/input[1]")));
		ReasonCode.clear();
		
		ReasonCode.sendKeys(s);
		
		WebElement Radiobtn=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[label[text()='Select specific lines to cancel']]/div[1]/input")));
		Radiobtn.click();
		
		// Rows are found by a span whose text contains Item, so a name that is a substring of
		// another name matches whichever row comes first. Column 8 holds the quantity cell and
		// column 7 the selection checkbox. Item is placed inside a single-quoted XPath literal and
		// must not contain an apostrophe.
		WebElement EnterQty=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//tr[td[div[div[span[contains(text(),'"+Item+"')]]]]]/td[8]")));
		Thread.sleep(3000);
		
		Actions action = new Actions(wd);
		// The double-click puts the cell into edit mode before the keys are sent. Qty goes through
		// String.valueOf, so a quantity of 2 is typed as "2.0".
		Action seriesOfActions = action.moveToElement(EnterQty).doubleClick().sendKeys(EnterQty,String.valueOf(Qty)).build();
		seriesOfActions.perform();
		
		WebElement SelectCheckbox=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//tr[td[div[div[span[contains(text(),'"+Item+"')]]]]]/td[7]")));
		SelectCheckbox.click();
		Thread.sleep(5000);
		
		WebElement NextBtn=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[text()='Next']")));
		NextBtn.click();
		
		WebElement Popup1=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[span[text()='Ok']]")));
		Popup1.click();

		
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[(text()='Confirm')]")));
		
		return PageFactory.initElements(wd, PaymentConfirmationPage.class);
	}
	
	
	
	public PaymentConfirmationPage CancelList(WebDriverWait wait, String s, List<String> Itemlist ) throws InterruptedException 
	{
		WebElement ReasonCode=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[div[label[text()='Reason code:']]]/div[2]/div[1]/div[2]/input[1]")));
		ReasonCode.clear();
		ReasonCode.sendKeys(s);
		
		WebElement Radiobtn=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[label[text()='Select specific lines to cancel']]/div[1]/input")));
		Radiobtn.click();
		
		// Itemlist holds item and quantity pairs one after another
		int x = Itemlist.size();
		// Stepping y by two reads each pair at y-1 and y: a list of four gives (0,1) and (2,3). An
		// odd fifth entry is never read, and an empty list selects no lines before Next.
		for(int y =1; y<x; y=y+2) 
		{
			String Item = Itemlist.get(y-1);
			String Qty = Itemlist.get(y);
			
			Actions action = new Actions(wd);
			

			WebElement EnterQty=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//tr[td[div[div[span[contains(text(),'"+Item+"')]]]]]/td[8]")));
			Thread.sleep(2000);
			action.doubleClick(EnterQty).perform();
			action.sendKeys(EnterQty, Qty).perform();
			
			WebElement SelectCheckbox=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//tr[td[div[div[span[contains(text(),'"+Item+"')]]]]]/td[7]")));
			SelectCheckbox.click();
			
			Thread.sleep(5000);
		}
		
		WebElement NextBtn=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[text()='Next']")));
		NextBtn.click();
		
		WebElement Popup1=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[span[text()='Ok']]")));
		Popup1.click();
		
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[(text()='Confirm')]")));
		
		return PageFactory.initElements(wd, PaymentConfirmationPage.class);
	
		
		
	}
	
	
}
