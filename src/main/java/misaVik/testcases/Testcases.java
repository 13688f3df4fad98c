/*
 * Three JUnit tests drive Chrome through a web call-center application to cancel order lines, run
 * from JMeter so that login, host and item data come from the sampler's thread variables. Each
 * test reads the order number from a properties file, then moves through a chain of page objects:
 * log in, search the order, open the cancel page, cancel with reason "Out of Stock", and confirm.
 * Each page method takes the shared wait and returns the next page object. The tests differ only
 * in which cancel call they make.
 */
package misaVik.testcases;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.jmeter.protocol.java.sampler.JUnitSampler;
import org.junit.Test;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.support.PageFactory;
import org.openqa.selenium.support.ui.WebDriverWait;

import misaVik.pageobjects.CallCenterLogin;
import misaVik.pageobjects.CancelProductsPage;
import misaVik.pageobjects.HomePage;
import misaVik.pageobjects.OrderSummaryPage;
import misaVik.pageobjects.PaymentConfirmationPage;

public class Testcases {
	
	JUnitSampler sampler =new JUnitSampler();
	
	/**
	 * These initializers run when the test class is instantiated and read whatever values the
	 * current JMeter thread holds at that moment.
	 */
	String orderno=sampler.getThreadContext().getVariables().get("OrderNumber");
	String uname=sampler.getThreadContext().getVariables().get("username");
	String pass=sampler.getThreadContext().getVariables().get("password");
	String hst=sampler.getThreadContext().getVariables().get("host");
	String rescode=sampler.getThreadContext().getVariables().get("ReasonCode");
	String basedir=sampler.getThreadContext().getVariables().get("baseDir");
	String ItemID=sampler.getThreadContext().getVariables().get("Item");
	String Quantity=sampler.getThreadContext().getVariables().get("Qty");
	
	String url = "https://"+hst+"/isccs/isccs/login.do";
	/**
	 * The driver and properties paths go four directories above baseDir and then into bin, using
	 * Windows separators.
	 */
	String path = basedir+"\\..\\..\\..\\..\\bin\\chromedriver.exe";
	String PropFile = basedir+"\\..\\..\\..\\..\\bin\\OrderNo.properties";

    @Test
    public void  CancelAllItems() throws InterruptedException, IOException
    {

    	File file =new File(PropFile);

    	String st; 
    	BufferedReader br = new BufferedReader(new FileReader(file)); 
    	String orderno="";
    	// the order number is the value after '=' on the first line
    	if ((st = br.readLine()) != null){
    		// For example, "OrderNo=Y1001" yields "Y1001". A line without '=' gives an index of
    		// -1, which becomes 0, so the whole line is kept. An empty file leaves the order
    		// number empty.
    		orderno=st.substring(st.lastIndexOf("=")+1);
    	}
    	br.close();

    	System.out.println(orderno);
    	// The driver path must be set before ChromeDriver is constructed, because the constructor
    	// reads this property.
    	System.setProperty("webdriver.chrome.driver", path);
    	WebDriver wd=new ChromeDriver();
    	try {
    	// The 60-second timeout is passed to every page step, so each step can wait up to that
    	// long for its elements.
    	WebDriverWait wait = new WebDriverWait(wd, 60);

    	// PageFactory fills the login page's element fields from this driver before Login uses
    	// them.
    	CallCenterLogin ccl= PageFactory.initElements(wd,CallCenterLogin.class);
        HomePage hp=ccl.Login(wait,uname,pass,url);

        OrderSummaryPage osp= hp.SalesOrderSearch(wait,orderno);
        CancelProductsPage cpp=osp.ClkCancellink(wait);
        PaymentConfirmationPage pcp= cpp.CancelAll(wait,"Out of Stock");
        pcp.ConfirmClk(wait);
    	} finally {
    		wd.quit();
    	}
    }

    @Test
    public void  CancelOneItemQty()throws InterruptedException, IOException{
    	
    	File file =new File(PropFile);
    	String st; 
    	BufferedReader br = new BufferedReader(new FileReader(file)); 
    	String orderno="";
    	if ((st = br.readLine()) != null){
    		orderno=st.substring(st.lastIndexOf("=")+1);
    	}
    	br.close();

    	System.out.println(orderno);

    	System.setProperty("webdriver.chrome.driver", path);
        WebDriver wd=new ChromeDriver();
        try {
        WebDriverWait wait = new WebDriverWait(wd, 60);

        CallCenterLogin ccl= PageFactory.initElements(wd,CallCenterLogin.class);
        HomePage hp=ccl.Login(wait,uname,pass,url);

        OrderSummaryPage osp= hp.SalesOrderSearch(wait,orderno);
        CancelProductsPage cpp=osp.ClkCancellink(wait);
        // The quantity is parsed inside the try block, so if Qty is not numeric the exception
        // still reaches the finally block and the browser is quit.
        PaymentConfirmationPage pcp= cpp.CancelItemQty(wait,"Out of Stock",ItemID,Double.parseDouble(Quantity));
        pcp.ConfirmClk(wait);
        } finally {
            wd.quit();
        }
    }
    @Test
    public void  CancelListItemQty() throws InterruptedException, IOException
    {

        File file =new File(PropFile);
        String st; 
        BufferedReader br = new BufferedReader(new FileReader(file)); 
        String orderno="";
        if ((st = br.readLine()) != null){
            orderno=st.substring(st.lastIndexOf("=")+1);
        }
        br.close();

        System.out.println(orderno);

        // split the comma-separated item/quantity list
        String s1="767401,1,P12001,1";
        int x,y=0;
        List<String> ls=new ArrayList<String>();
        int a=s1.length();
        for(x=0;x<a;x++)
        {
            if(s1.charAt(x)==',')
            {
                // The text between the previous comma and this one becomes one entry, so
                // "767401,1,P12001,1" gives [767401, 1, P12001, 1].
                ls.add(s1.substring(y,x));
                y=x+1;
            }
            // On the last character, the tail after the final comma is added. A trailing comma
            // therefore adds an empty entry.
            if(x==a-1)
            ls.add(s1.substring(y));
        }
        System.out.println(ls);

        System.setProperty("webdriver.chrome.driver", path);
        WebDriver wd=new ChromeDriver();
        try {
        WebDriverWait wait = new WebDriverWait(wd, 60);

        CallCenterLogin ccl= PageFactory.initElements(wd,CallCenterLogin.class);
        HomePage hp=ccl.Login(wait,uname,pass,url);

        OrderSummaryPage osp= hp.SalesOrderSearch(wait,orderno);
        CancelProductsPage cpp=osp.ClkCancellink(wait);
        PaymentConfirmationPage pcp= cpp.CancelList(wait,"Out of Stock",ls);
        pcp.ConfirmClk(wait);
        } finally {
            wd.quit();
        }
    }

}
