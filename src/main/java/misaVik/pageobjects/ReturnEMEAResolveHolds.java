/*
 * Handles a found return order whose status reads Created. ReturnResolveholds opens Resolve Holds,
 * selects the Return Review Hold, saves, prints whether the success message appeared and goes back
 * to the return summary. ModifyExchangeCharge prints the product of every return line and then
 * opens Manage Charges. Both are reached from HomePage.ReturnSearch, which does not wait for its
 * result, so each begins with a fixed pause.
 */
package misaVik.pageobjects;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class ReturnEMEAResolveHolds {

	private WebDriver wd;
	
	public ReturnEMEAResolveHolds(WebDriver wd)
	{
		this.wd=wd;
	}
	
	public void ReturnResolveholds(WebDriverWait wait) throws InterruptedException
	{
		Thread.sleep(5000);
		// The lookup only matches a span whose whole text is Created, so the contains test passes
		// whenever it is reached. Any other status makes findElement throw NoSuchElementException
		// instead of skipping the block.
		String EMEAReturnOrderStatus=wd.findElement(By.xpath("//span[text() = 'Created']")).getText();
		if(EMEAReturnOrderStatus.contains("Created"))
		{
			System.out.println("ReturnOrderStatus:"+EMEAReturnOrderStatus);
			WebElement Resolveholdlink=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//a[text()='Resolve Holds']")));
			Resolveholdlink.click();
			WebElement Resolveholdcheckbox=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//td[contains(text(),'Return Review Hold')]")));
			Resolveholdcheckbox.click();
			Thread.sleep(2000);
			WebElement Resolvesave=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Save']")));
			Resolvesave.click();
			Thread.sleep(5000);
			String ResolveholdSuccessMessage=wd.findElement(By.xpath("//div[@class='messageTitles']")).getText();
			
			Thread.sleep(3000);
			// The outcome is only printed, and the method goes on to the return summary either
			// way, so a failed save does not stop the caller.
			if(ResolveholdSuccessMessage.contains("Holds have been resolved successfully."))
			{
				System.out.println("Holds have been resolved successfully");
			}
			else
			{
				System.out.println("Resolve hold is not successfull");
			}
			
			Thread.sleep(3000);
			WebElement ReturnOrderSummary=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//span[text()='Go to Return Summary']")));
			ReturnOrderSummary.click();
			Thread.sleep(5000);
			
		}
	
	}
	
	public void ModifyExchangeCharge(WebDriverWait wait) throws InterruptedException
	{
		Thread.sleep(5000);
		int i = 0;
		
		String EMEAReturnOrderStatus=wd.findElement(By.xpath("//span[text() = 'Created']")).getText();
		if(EMEAReturnOrderStatus.contains("Created"))
		{
			System.out.println("ReturnOrderStatus:"+EMEAReturnOrderStatus);
			List<WebElement> Returnorderlines=wd.findElements(By.xpath("//div[@class='gridxBody gridxBodyRowHoverEffect']/div"));
			
			int count=Returnorderlines.size();
			System.out.println("No of Lines in the Order : "+count);
			for( i= 0; i<count; i++)
			{
				// Lines are addressed by rowid 0 to count-1, which requires the grid to number its
				// rows from zero without gaps.
				WebElement LineOne=wd.findElement(By.xpath("//div[@rowid='"+i+"']/table[@class='gridxRowTable']//td[@colid='1']/div/div/span[text()]"));
				String LineOneProduct=LineOne.getText();
				System.out.println("Item in First line : "+LineOneProduct);
				
				
			}
			WebElement ManageChargeslink=wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//a[text()='Manage Charges']")));
			ManageChargeslink.click();
			
			Thread.sleep(5000);
		}
	}
	

	
	
}
