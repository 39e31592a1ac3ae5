/*
 * Checks that each ESL type constant round-trips through MTagTypeFromID to a screen type whose
 * getValue is the same number, and that 9 yields null.
 */
package allaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MTagTypeTest
{
	@Test
	public void everyEslIdMapsToTheScreenTypeOfTheSameValue()
	{
		int[] ids = { MTagType.ESL29_C, MTagType.ESL29_R, MTagType.ESL42_C, MTagType.ESL42_R, MTagType.ESL21_C,
				MTagType.ESL21_R, MTagType.ESL22_R, MTagType.ESL15_R, MTagType.ESL75_R };
		for (int id : ids)
		{
			assertEquals(id, MTagType.MTagTypeFromID(id).getValue());
		}
		assertNull(MTagType.MTagTypeFromID(9));
	}
}
