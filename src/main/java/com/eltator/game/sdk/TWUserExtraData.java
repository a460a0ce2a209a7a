/*
 * Mutable snapshot of a game role that TwAPI.submitExtendData passes whole to the business data
 * source's roleReport. It goes together with the uid and user name of the stored session, which
 * are empty strings when no one is logged in. dataType says which moment the snapshot describes,
 * and its values are chosen by the caller, not checked here. Related fields differ in type:
 * roleLevel, moneyNum, balance and totalPayAmount are strings, while power, vip and roleGender are
 * ints, so callers format numbers themselves.
 */
package com.eltator.game.sdk;

/**
 * A role report from the game: what it is (dataType) and the role's state at that moment.
 */
public class TWUserExtraData {
    /**
     * Kind of report; this class gives no value a meaning and accepts any int, including the
     * default 0 when never set.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String profession;
    private int roleGender;
    /**
     * Text, not a number, unlike the int roleLevel of TWPayParams, so a level of 35 is set as
     * "35".
     */
    private String roleLevel;
    /**
     * A long whose unit nothing in this class fixes; whatever the caller sets is passed on
     * unchanged.
     */
    private long roleCreateTime;
    private int power;
    /**
     * An int level here, while TWPayParams carries vip as a string.
     */
    private int vip;
    private String moneyNum;
    private String eventType;
    /**
     * Free-form text; nothing here parses it or limits its length.
     */
    private String additionalParameters;
    /**
     * This field and the ones declared after it have setters but no getters in this class.
     */
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private int professionid;
    private int professionroleid;
    private String professionrolename;
    private String roleGradeDesc;
    private long roleGradeUTime;
    private String balance;
    private String totalPayAmount;
    /**
     * A long total kept exactly as the caller sets it, with no range check.
     */
    private long totalOnlineTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setRoleGradeDesc(String roleGradeDesc) {
        this.roleGradeDesc = roleGradeDesc;
    }

    public void setRoleGradeUTime(long roleGradeUTime) {
        this.roleGradeUTime = roleGradeUTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public void setTotalOnlineTime(long totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }
}
