/*
 * Plain JUnit tests, with no Android runtime, for the CSV reader, hashing and password encryption,
 * and date conversions.
 */
package zenratra.com.stoppa.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;

public class HelperTest {

	@Test
	public void csvLeggeRecordECampiTraVirgolette() throws Exception {
		// Fields split on semicolons and records on newlines; a quoted field may hold a semicolon,
		// and a doubled quote inside gives one quote.
		CSVHelper csv = new CSVHelper("a;\"b;\"\"c\"\"\";d\nx;y");
		assertEquals(Arrays.asList("a", "b;\"c\"", "d"), csv.getFields());
		assertEquals(Arrays.asList("x", "y"), csv.getFields());
		// getTesto is the unread rest, nothing after both records.
		assertEquals("", csv.getTesto());
		try {
			new CSVHelper("a;\"b").getFields();
			fail("an open quote is accepted");
		} catch (Exception e) {
			assertEquals("CSV invalid format.", e.getMessage());
		}
	}

	@Test
	public void cryptoHashECifraturaAndataERitorno() throws Exception {
		byte[] h = CryptoHelper.GetHash("stoppa");
		// 32 bytes, the same for equal input, different when only the case changes.
		assertEquals(32, h.length);
		assertArrayEquals(h, CryptoHelper.GetHash("stoppa"));
		assertFalse(Arrays.equals(h, CryptoHelper.GetHash("Stoppa")));

		byte[] c = CryptoHelper.Cripta("segreta", "settebello è 21");
		assertEquals("settebello è 21", TextEncoding.GetString(CryptoHelper.DeCripta("segreta", c)));
		try {
			// A wrong password either yields other text or throws, so both outcomes pass.
			assertNotEquals("settebello è 21", TextEncoding.GetString(CryptoHelper.DeCripta("altra", c)));
		} catch (Exception e) {
			// a wrong password may also fail the padding check
		}
	}

	@Test
	public void dateNeiTreFormati() throws Exception {
		DateUtil d = new DateUtil("28/02/2024");
		assertEquals(20240228, d.GetDateISO());
		assertEquals("#2024-02-28#", d.GetDateExportCSV());
		// 2024 is a leap year, so two days after 28 February is 1 March.
		d.AddDays(2);
		assertEquals("01/03/2024", d.GetDateStringITA());
		// Eleven months from 1 March 2024 is 1 February 2025.
		d.AddMonths(11);
		assertEquals(20250201, d.GetDateISO());
		assertEquals("31/01/2024", new DateUtil(20240131).toString());
		assertEquals(20240131, DateUtil.GetDateISO(DateUtil.GetDateFromExportCSV("#2024-01-31#")));
		try {
			// An int date needs eight digits, yyyyMMdd.
			new DateUtil(2024013);
			fail("a 7-digit date is accepted");
		} catch (Exception e) {
			assertEquals("Invalid data format.", e.getMessage());
		}
	}
}
