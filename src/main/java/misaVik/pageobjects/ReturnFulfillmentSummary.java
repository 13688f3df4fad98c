/*
 * Page object that waits until a span with the exact text 'Next' becomes visible, then clicks it.
 */
package misaVik.pageobjects;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class ReturnFulfillmentSummary {

	private WebDriver wd;
	
	public ReturnFulfillmentSummary(WebDriver wd)
	{
		this.wd=wd;
	}
	
	/**
	 * The caller's wait sets the timeout; if no such span appears in time, until throws a
	 * TimeoutException and no click happens.
	 */
	public void Returnfullfillmentsummarypage(WebDriverWait wait)
	{
		WebElement Returnfullfillmentsummary=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Next']")));
		Returnfullfillmentsummary.click();
	}
}
