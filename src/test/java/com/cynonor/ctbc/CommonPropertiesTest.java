package com.cynonor.ctbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.cynonor.ctbc.common.CommonProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

public class CommonPropertiesTest {

	/** Copies the sample settings to /data/ctbc/ctbc.properties unless a file is there already. */
	static void installSampleSettings() throws Exception {
		File file = new File("/data/ctbc/ctbc.properties");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			Files.copy(Paths.get("src/main/resources/ctbc.properties"), file.toPath());
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		installSampleSettings();
	}

	@Test
	public void readsSettingsFileOnFirstUseOfAnyGetter() throws Exception {
		CommonProperties prop = new CommonProperties();
		// a timeout first: the file is not loaded yet (surefire gives this class its own JVM)
		assertEquals(30, prop.getConnectionTimeout());
		assertEquals(60, prop.getReadTimeout());
		assertNotEquals(prop.getKey(), prop.getKey_Installment());
		assertNotEquals(prop.getMerId(), prop.getMerId_Installment());
		assertNotEquals(prop.getTerminalId(), prop.getTerminalId_Installment());
		assertEquals(24, prop.getKey().length());
	}
}
