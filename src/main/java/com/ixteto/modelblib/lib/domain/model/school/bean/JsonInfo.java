/*
 * Package-private base extended by HotFqaJson and NewGuideJson in this package.
 */
package com.ixteto.modelblib.lib.domain.model.school.bean;

/**
 * 返回的json数据有以下字段共同的，所以加个共同的基类包含这些信息
 *
 */
class JsonInfo {
    public String status;
    public String msg;

}
