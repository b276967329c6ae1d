/*
 * Holds the settings for one local cache: the source table, the mapper statement id, the value
 * class name and its primary key, a grouping value and a refresh flag. The constructor stores
 * these values and resolves the class name to a Class object once. The getters and setters then
 * read and write the plain fields.
 */
package com.lorvotro.ecommerce.core.cache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本地缓存描述
 */
public class LocalCacheDefinition {
    
    /**
     * Used only to report a value class name that cannot be loaded.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalCacheDefinition.class);
    
    //表名称
    private String tableName;
    
    //mapper sql语句statementid
    private String mapperSqlId;
    
    //数据对应class名称
    private String voCalssName;
    
    //主键
    private String voPrimaryKey;
    
    //分组筛选
    private String groupBy;
    
    //是否要求刷新
    private boolean needRefresh;
    
    /**
     * Set from voCalssName in the constructor. It stays null if that class cannot be found, and no
     * setter changes it.
     */
    private Class<?> classType;

    public LocalCacheDefinition(String tableName, String mapperSqlId, String voCalssName, String voPrimaryKey,
                                String groupBy, boolean needRefresh) {
        super();
        this.tableName = tableName;
        this.mapperSqlId = mapperSqlId;
        this.voCalssName = voCalssName;
        this.voPrimaryKey = voPrimaryKey;
        this.groupBy = groupBy;
        this.needRefresh = needRefresh;
        // A missing class is logged rather than thrown, so construction still succeeds. The
        // single-argument Class.forName also initializes the class it loads.
        try {
            classType = Class.forName(voCalssName);
        } catch (ClassNotFoundException e) {
            LOGGER.error(new StringBuilder("no class found ")
                    .append(voCalssName).toString(), e);
        }
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getMapperSqlId() {
        return mapperSqlId;
    }

    public void setMapperSqlId(String mapperSqlId) {
        this.mapperSqlId = mapperSqlId;
    }

    public String getVoCalssName() {
        return voCalssName;
    }

    public void setVoCalssName(String voCalssName) {
        this.voCalssName = voCalssName;
    }

    public String getVoPrimaryKey() {
        return voPrimaryKey;
    }

    public void setVoPrimaryKey(String voPrimaryKey) {
        this.voPrimaryKey = voPrimaryKey;
    }

    /**
     * Returns the class resolved during construction, or null if loading failed.
     */
    public Class<?> getVOClassObject() {
        return classType;
    }
    
    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
    
}
