/*
 * Finishes the payment step of a cancellation or return wizard. ConfirmClk presses Confirm
 * directly. ReturnConfirmClk first moves past the fulfillment summary and compares the shown
 * refund with ReturnProductPage.Createreturnamount, which the return-creation step must set before
 * this call.
 */
package misaVik.pageobjects;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class PaymentConfirmationPage {

	private WebDriver wd;
	
	public PaymentConfirmationPage(WebDriver wd)
	{
		this.wd=wd;
	}
	
	public void ConfirmClk(WebDriverWait wait) throws InterruptedException
	{
		WebElement ConfirmBtn=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[(text()='Confirm')]")));
		ConfirmBtn.click();
		// the browser is quit next: let the confirmation land first
		Thread.sleep(5000);
	}
	public void ReturnConfirmClk(WebDriverWait wait) throws InterruptedException 
	{
		
		Thread.sleep(2000);
		WebElement Returnfullfillmentsummary=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Next']")));
		Returnfullfillmentsummary.click();
		
		Thread.sleep(3000);
		// findElement does not wait, so the preceding sleep has to cover the page load, or a
		// NoSuchElementException ends the method.
		String Paymentscreenamount=wd.findElement(By.xpath("//label[text()='Amount to refund:']/../following-sibling::div/div/div/span[text()]")).getText();
		System.out.println("Amount to be refunded in payment screen :"+Paymentscreenamount);
		// Confirm only when the refund matches the amount captured on return creation
		if(ReturnProductPage.Createreturnamount.equals(Paymentscreenamount))
		{
			// The comparison is on exact text, so a formatting difference such as "10.0" against
			// "10.00" skips Confirm, and the method returns without an error.
			WebElement ConfirmBtn=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//div[@class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel']//span[(text()='Confirm')]")));
			ConfirmBtn.click();
		}
		
		 
	}
	

	
}
