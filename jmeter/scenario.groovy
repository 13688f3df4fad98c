// JMeter's part for one scenario sampler (a JSR223 PreProcessor beside it): the variables in the
// sampler's parameters (name=value;name=value), then the two entries the classes read beside baseDir:
// OrderNo.properties with the order number, and chromedriver (a link to Debian's, where none is there).
import java.nio.file.*

Parameters.split(';').each { def kv = it.split('=', 2); vars.put(kv[0].trim(), kv[1]) }
def bin = vars.get('baseDir') + '\\..\\..\\..\\..\\bin\\'
new File(vars.get('baseDir')).parentFile.mkdirs()
new File(bin + 'OrderNo.properties').text = 'OrderNo=' + vars.get('OrderNumber') + '\n'
def driver = Paths.get(bin + 'chromedriver.exe')
if (!Files.exists(driver, LinkOption.NOFOLLOW_LINKS))
	Files.createSymbolicLink(driver, Paths.get('/usr/bin/chromedriver'))
