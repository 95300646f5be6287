/*
 * Builds operation-record text. It fetches the template of an operation definition through
 * OpRecordBusinessHelper.getOpTextTpl, then fills the placeholders with the default
 * PlaceholderResolver, taking values from either a DynamicObject's fields or a map. One shared
 * instance is handed out by getInstance.
 */
package kd.tsc.tsrbs.business.domain.oprecord.service;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbd.common.utils.PlaceholderResolver;
import kd.tsc.tsrbs.common.enums.OpDefEnum;

public class OpRecordTextParser {


    public static OpRecordTextParser getInstance() {
        return Instance.PARSER_INSTANCE;
    }

    /**
     * The JVM initialises this holder on first access, so the instance is created lazily and
     * thread-safely without locking.
     */
    private static class Instance {
        private static OpRecordTextParser PARSER_INSTANCE = new OpRecordTextParser();
    }

    private OpRecordTextParser() {
    }

    /**
     * 操作记录文本解析
     * 此方法仅可以支持实体字段，无法支持自定义参数
     *
     * @param dynamicObject -- 数据源
     * @return String
     */
    public String parseOprText(DynamicObject dynamicObject,OpDefEnum opDefEnum) {

        String opTextTpl = OpRecordBusinessHelper.getOpTextTpl(opDefEnum);

        // The template is queried again on every call, with no caching between calls.
        PlaceholderResolver resolver = PlaceholderResolver.getDefaultResolver();
        return resolver.resolveByDynamicObject(opTextTpl, dynamicObject);
    }


    /**
     * 操作记录文本解析
     * 支持自定义参数
     * @param param
     * @param opDefEnum
     * @return String
     */
    public String parseOprText(Map param,OpDefEnum opDefEnum) {

        String opTextTpl = OpRecordBusinessHelper.getOpTextTpl(opDefEnum);

        PlaceholderResolver resolver = PlaceholderResolver.getDefaultResolver();
        // With a map, placeholder values can come from keys that are not entity fields.
        return resolver.resolveByMap(opTextTpl, param);
    }

}
