package hc.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Host stand-in: every test is a new start of the app's process, as each start is on the device.
 * Robolectric would keep one class loader, and with it the app's singletons (Base_App's database,
 * the beans), for all tests of a class; a class loader of its own per test method gives each test
 * fresh ones.
 */
public class DeviceRunner extends RobolectricTestRunner {
	public DeviceRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// a name no class has, unique per test: the sandbox cache then never shares a loader
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass(method.getDeclaringClass().getName() + "$" + method.getName()).build();
	}
}
