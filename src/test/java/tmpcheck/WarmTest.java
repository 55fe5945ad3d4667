package tmpcheck;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class) @org.robolectric.annotation.Config(application = android.app.Application.class)
public class WarmTest { @Test public void ctx() { assertNotNull(org.robolectric.RuntimeEnvironment.getApplication().getString(com.mivovia.imadeface.R.string.app_name)); } }
