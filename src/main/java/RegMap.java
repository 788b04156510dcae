/**
 * Ties one RegKey, one RegEntry and a value string together, with a count that starts at 1 and
 * changes only through increment, decrement and set. toString joins key, entry and value with
 * backslashes, using each part's own toString and printing "null" for parts that are unset.
 */
public class RegMap {
  private RegKey   key   = null;
  private RegEntry entry = null;
  private String   value = null;
  private int count;

  public RegMap()
  {
    count = 1;
  }
  public void decrementCount() { count--; }
  /**
   * Reads the action from the argument's RegEntry, not this map's; a null entry there throws
   * NullPointerException.
   */
  public byte getAction(RegMap regMap) {
    RegEntry rEntry = regMap.getRegEntry();
    return rEntry.getAction();
  }
  public int getCount() { return count; }
  public RegEntry getRegEntry() { return entry; }
  public RegKey getRegKey() { return key; }
  public String getRegValue() { return value; }
  public void incrementCount() { count++; }
  public void setCount(int i) { count = i; }
  public void setRegEntry(RegEntry rEntry) {
    entry = rEntry;
  }
  public void setRegValue(String cValue) { value = cValue; }
  public void setRegkey(RegKey rKey) { key = rKey; }
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append(key);
    stringBuffer.append("\\");
    stringBuffer.append(entry);
    stringBuffer.append("\\");
    stringBuffer.append(value);
    return stringBuffer.toString();
  }
}
