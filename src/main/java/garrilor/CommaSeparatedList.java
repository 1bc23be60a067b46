/*
 * Splits once in the constructor; listContains compares exactly with the trimmed items, so "QM2,
 * QMX" matches "QM2" but not "qm2" or " QM2".
 */
package garrilor;

import java.util.ArrayList;

/**
 * A list given as one string, such as "QM1, QM2": items are split at commas and trimmed, and are
 * matched exactly.
 */
public class CommaSeparatedList {

  private ArrayList items = new ArrayList();

  public CommaSeparatedList(String list) {
    String[] parts = list.split(",");
    for (int i = 0; i < parts.length; i++) {
      items.add(parts[i].trim());
    }
  }

  public boolean listContains(String item) {
    return items.contains(item);
  }
}
