/*
 * Supplies a list of labels and takes the index of the chosen one.
 */
package unnamed;

import java.util.List;

public interface ItemSelector {
  List<String> getItems();
  
  void selectItem(int selectedIndex);
}
