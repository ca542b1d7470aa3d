/*
 * Holds the request body for changing a ticker's alerts. The top level names the ticker by
 * tickerId, tickerType and regionId, carries open, remove and beforeAndAfter flags, and nests up
 * to three input groups for event, general and indicator alerts. Every field is marked @Expose, so
 * a Gson instance that requires the annotation writes all of them. Each group keeps its own remove
 * value, reached through isDel and setDel, separate from the top-level one. Groups left unset stay
 * null.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class TickerWarningOperateData implements Serializable {

  @Expose
  private EventWarningInputBean eventWarningInput;
  @Expose
  private boolean open;
  @Expose
  private int regionId;
  /**
   * A String here, while every nested group stores tickerId as an int, so the caller must keep
   * both forms in step, for example "913" at the top and 913 inside.
   */
  @Expose
  private String tickerId;
  @Expose
  private int tickerType;
  @Expose
  private WarningInputBean warningInput;
  @Expose
  private IndicatorWarningInputBean indicatorWarningInput;
  /**
   * Top-level remove flag, separate from the per-group remove fields; all of them default to
   * false.
   */
  @Expose
  private boolean remove;
  /**
   * Primitive, so Gson writes it as false unless it is set.
   */
  @Expose
  private boolean beforeAndAfter;


  public EventWarningInputBean getEventWarningInput() {
    return eventWarningInput;
  }

  public void setEventWarningInput(EventWarningInputBean eventWarningInput) {
    this.eventWarningInput = eventWarningInput;
  }


  public WarningInputBean getWarningInput() {
    return warningInput;
  }

  public void setWarningInput(WarningInputBean warningInput) {
    this.warningInput = warningInput;
  }

  public IndicatorWarningInputBean getIndicatorWarningInput() {
    return indicatorWarningInput;
  }

  public void setIndicatorWarningInput(
      IndicatorWarningInputBean indicatorWarningInput) {
    this.indicatorWarningInput = indicatorWarningInput;
  }

  public int getRegionId() {
    return regionId;
  }

  public void setRegionId(int regionId) {
    this.regionId = regionId;
  }

  public int getTickerType() {
    return tickerType;
  }

  public void setTickerType(int tickerType) {
    this.tickerType = tickerType;
  }

  public boolean isOpen() {
    return open;
  }

  public void setOpen(boolean open) {
    this.open = open;
  }


  public String getTickerId() {
    return tickerId;
  }

  public void setTickerId(String tickerId) {
    this.tickerId = tickerId;
  }

  public boolean isRemove() {
    return remove;
  }

  public void setRemove(boolean remove) {
    this.remove = remove;
  }

  public boolean isBeforeAndAfter() {
    return beforeAndAfter;
  }

  public void setBeforeAndAfter(boolean beforeAndAfter) {
    this.beforeAndAfter = beforeAndAfter;
  }


  /**
   * Event alert input. Its RulesBean has the same two string fields, active and type, as the event
   * rules in TickerAlertData, so entries can be copied field by field.
   */
  public static class EventWarningInputBean implements Serializable{

    @Expose
    private int tickerId;
    @Expose
    private int tickerType;

    @Expose
    private boolean remove;
    @Expose
    private List<RulesBean> rules;


    /**
     * The accessor is named del but the field is remove. Gson names JSON keys after fields, so
     * this value is written as remove, and renaming the field would change the key.
     */
    public boolean isDel() {
      return remove;
    }

    public void setDel(boolean del) {
      this.remove = del;
    }


    public int getTickerId() {
      return tickerId;
    }

    public void setTickerId(int tickerId) {
      this.tickerId = tickerId;
    }

    public List<RulesBean> getRules() {
      return rules;
    }

    public void setRules(List<RulesBean> rules) {
      this.rules = rules;
    }

    public int getTickerType() {
      return tickerType;
    }

    public void setTickerType(int tickerType) {
      this.tickerType = tickerType;
    }

    public static class RulesBean implements Serializable{

      @Expose
      private String active;
      @Expose
      private String type;


      public String getActive() {
        return active;
      }

      public void setActive(String active) {
        this.active = active;
      }

      public String getType() {
        return type;
      }

      public void setType(String type) {
        this.type = type;
      }
    }
  }

  /**
   * General alert input. Unlike the other two groups it has a source string and no tickerType.
   */
  public static class WarningInputBean implements Serializable{

    @Expose
    private String source;
    @Expose
    private int tickerId;
    /**
     * Timing ints default to 0 and are written as 0 when unset, so a caller that changes only the
     * rules must still fill them unless 0 is intended.
     */
    @Expose
    private int warningFrequency;
    @Expose
    private int warningInterval;
    @Expose
    private int warningMode;
    @Expose
    private boolean remove;

    public boolean isDel() {
      return remove;
    }

    public void setDel(boolean del) {
      this.remove = del;
    }

    /**
     * Declared after the accessors, but it is still an exposed field and is serialized with the
     * rest.
     */
    @Expose
    private List<AlertRulesBean> rules;


    public String getSource() {
      return source;
    }

    public void setSource(String source) {
      this.source = source;
    }

    public int getTickerId() {
      return tickerId;
    }

    public void setTickerId(int tickerId) {
      this.tickerId = tickerId;
    }

    public int getWarningFrequency() {
      return warningFrequency;
    }

    public void setWarningFrequency(int warningFrequency) {
      this.warningFrequency = warningFrequency;
    }

    public int getWarningInterval() {
      return warningInterval;
    }

    public void setWarningInterval(int warningInterval) {
      this.warningInterval = warningInterval;
    }

    public int getWarningMode() {
      return warningMode;
    }

    public void setWarningMode(int warningMode) {
      this.warningMode = warningMode;
    }

    public List<AlertRulesBean> getRules() {
      return rules;
    }

    public void setRules(List<AlertRulesBean> rules) {
      this.rules = rules;
    }
  }

  /**
   * Indicator alert input, shaped like WarningInputBean but without source and with tickerType
   * added.
   */
  public static class IndicatorWarningInputBean implements Serializable{

    @Expose
    private int tickerId;
    @Expose
    private int tickerType;
    @Expose
    private int warningFrequency;
    @Expose
    private int warningInterval;
    @Expose
    private int warningMode;
    @Expose
    private List<AlertRulesBean> rules;

    @Expose
    private boolean remove;

    /**
     * Same del-to-remove mapping as the other groups; the JSON key comes from the field name.
     */
    public boolean isDel() {
      return remove;
    }

    public void setDel(boolean del) {
      this.remove = del;
    }

    public int getTickerId() {
      return tickerId;
    }

    public void setTickerId(int tickerId) {
      this.tickerId = tickerId;
    }

    public List<AlertRulesBean> getRules() {
      return rules;
    }

    public void setRules(List<AlertRulesBean> rules) {
      this.rules = rules;
    }

    public int getTickerType() {
      return tickerType;
    }

    public void setTickerType(int tickerType) {
      this.tickerType = tickerType;
    }

    public int getWarningFrequency() {
      return warningFrequency;
    }

    public void setWarningFrequency(int warningFrequency) {
      this.warningFrequency = warningFrequency;
    }

    public int getWarningInterval() {
      return warningInterval;
    }

    public void setWarningInterval(int warningInterval) {
      this.warningInterval = warningInterval;
    }

    public int getWarningMode() {
      return warningMode;
    }

    public void setWarningMode(int warningMode) {
      this.warningMode = warningMode;
    }
  }
}
