package misaVik.testcases;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.jmeter.threads.JMeterContextService;
import org.apache.jmeter.threads.JMeterVariables;

import isccs.CallCenter;

/**
 * Does JMeter's part for a scenario: the Sterling Call Center stand-in started once, the variables
 * on this thread's JMeterContext, and the two entries that the classes name beside baseDir.
 */
public class StandIn {

	static CallCenter callCenter;

	/** Sets up the run of a scenario on the given order or return; more holds further variables, name then value. */
	static CallCenter.Order order(String orderNo, String... more) throws Exception
	{
		// Port 0 lets the system pick a free port, and this one server and its state serve every
		// test in the JVM.
		if (callCenter == null)
			callCenter = new CallCenter(0, "stubs/seed.txt");
		String baseDir = Paths.get("target/jmeter-base").toAbsolutePath() + "/base";
		Files.createDirectories(Paths.get(baseDir).getParent());
		// Where '/' is the only separator, the backslashes stay inside a single file name, so both
		// entries land in target/jmeter-base.
		Path driver = Paths.get(baseDir + "\\..\\..\\..\\..\\bin\\chromedriver.exe");
		// NOFOLLOW_LINKS also sees a link whose target is missing, which createSymbolicLink would
		// refuse to overwrite.
		if (!Files.exists(driver, LinkOption.NOFOLLOW_LINKS))
			Files.createSymbolicLink(driver, Paths.get("/usr/bin/chromedriver"));
		Files.writeString(Paths.get(baseDir + "\\..\\..\\..\\..\\bin\\OrderNo.properties"), "OrderNo=" + orderNo + "\n");

		JMeterVariables vars = new JMeterVariables();
		vars.put("username", "admin");
		vars.put("password", "password");
		vars.put("host", "localhost:" + callCenter.port());
		vars.put("baseDir", baseDir);
		vars.put("OrderNumber", orderNo);
		for (int i = 0; i < more.length; i += 2)
			vars.put(more[i], more[i + 1]);
		JMeterContextService.getContext().setVariables(vars);
		return callCenter.orders.getOrDefault(orderNo, callCenter.returns.get(orderNo));
	}

	/** The chromedriver processes that this JVM started and that still run: none once a scenario has quit its browser. */
	static long drivers()
	{
		return ProcessHandle.current().descendants().filter(p -> p.info().command().orElse("").contains("chromedriver")).count();
	}

	/** A scenario may end right after its last click: gives the browser's last request time to land. */
	static void settle() throws InterruptedException
	{
		Thread.sleep(3000);
	}
}
