/*
 * Logs a call-center user in through the browser and hands back the home page object. Login opens
 * the url and clicks through the certificate warning. It then fills the username and password
 * fields and clicks login. It blocks until the Find Order button is clickable before building
 * HomePage with the same driver, so the caller gets a page whose search control is ready.
 */
package misaVik.pageobjects;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.PageFactory;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class CallCenterLogin {

	public WebDriver wd;
	
	
	public CallCenterLogin(WebDriver wd)
	{
		this.wd=wd;
	}
	
	
	public HomePage Login(WebDriverWait wait, String username, String password, String url)
	{
		
		wd.get(url);
		wd.manage().window().maximize();
		
		// Proceed past the browser's certificate warning page
		WebElement Securitycheck=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//button[@id='details-button']")));
		// elementToBeClickable has already waited for the details button. If the warning page
		// never appears, the wait throws a TimeoutException rather than skipping this block.
		if(Securitycheck.isEnabled())
		{
			Securitycheck.click();
			WebElement Securitysafelink=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//a[@id='proceed-link']")));
			Securitysafelink.click();
		}
		System.out.println("Print before loading element - Username");
		WebElement usrname=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//input[@name='username']")));
		usrname.clear();
		usrname.sendKeys(username);
		System.out.println("Print before loading element - Password");
		WebElement pass=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//input[@name='password']")));
		pass.clear();
		pass.sendKeys(password);
		System.out.println("Print before loading element - Login");
		WebElement LoginButton=wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[input[@name='login']]")));
		LoginButton.click();
		System.out.println("before");
		System.out.println("after");
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//span[span[text()='Find Order']]")));
		System.out.println("after1");
		return PageFactory.initElements(wd, HomePage.class);
	}
}
