import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SelectionTest {

  @Test
  public void trimDropsPlainSpacesButStopsAtPlaceHolderSpaces() {
    char[] chArray = {' ', 'a', ' ', ' ', ' '};
    String[] sArray = {"Nil", "Nil", "Nil", "PXS", null};
    Selection sel = new Selection(0, 4);
    Selection trimmed = sel.trim(chArray, sArray);
    assertEquals(1, trimmed.startIndex);
    assertEquals(3, trimmed.endIndex);
    assertEquals(0, sel.startIndex);  // the original is left as it was
    assertFalse(new Selection(0, 0).trim(chArray, sArray).exists());
  }
}
