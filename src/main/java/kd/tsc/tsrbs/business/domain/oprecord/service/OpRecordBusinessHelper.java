/*
 * Reads and presents operation-record data. It looks up operation definitions in tsrbs_opdef,
 * either to get a text template or to build filter combo items, and it queries tsrbs_oprecord by
 * filter, id or click number. Each method makes its own HRBaseServiceHelper and keeps no state
 * from one call to the next. showOpRecordList takes records such as those returned by listOpRecord
 * and copies them into card-entry rows. It returns their ids in the same row order.
 */
package kd.tsc.tsrbs.business.domain.oprecord.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.field.ComboItem;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.business.domain.oprecord.service.helper.OprecordHelper;
import kd.tsc.tsrbs.common.enums.OpDefEnum;

public final class OpRecordBusinessHelper {

	/**
	 * Used as the prefix of the resource key passed to ResManager.loadKDString in
	 * showOpRecordList.
	 */
	private static final String MODULE = OpRecordBusinessHelper.class.getName();

	private static OprecordHelper oprecordHelper = new OprecordHelper();

	/**
	 * 私有构造器，防止被实例化
	 */
	private OpRecordBusinessHelper() {

	}

	/**
	 * 获取操作日志语句模板
	 * 
	 */
	public static String getOpTextTpl(OpDefEnum opDefEnum) {

		String code = opDefEnum.getCode();

		HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(
				"tsrbs_opdef");
		// Selects only optexttpl from the one tsrbs_opdef row whose number equals the enum's code.
		QFilter qFilter = new QFilter("number",
				QCP.equals, code);
		DynamicObject opDef = serviceHelper.queryOne(
				"optexttpl", qFilter.toArray());
		return opDef.getString("optexttpl");
	}

	/**
	 * 列出所有操作定义
	 *
	 * @param entityType
	 * @return tsrbs_opdef[]
	 */
	public static DynamicObject[] getOpDefAll(String entityType) {
		QFilter qFilter = new QFilter("entitytype", QCP.equals,
				entityType);
		HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(
				"tsrbs_opdef");

		// For tspr_appfile, an OR adds the definitions of tso_offerbase, so both entity types come
		// back in one list. Any other entity type matches only its own definitions. Either way the
		// result is sorted by index ascending.
		if (HRStringUtils.equals(entityType,"tspr_appfile")){
			qFilter.or(new QFilter("entitytype",QCP.equals,"tso_offerbase"));
			return serviceHelper.query(qFilter.toArray(), "index asc");
		}
		return serviceHelper.query(qFilter.toArray(), "index asc");

	}

	/**
	 * 列出所有操作定义 ComboItem
	 * @param entityType
	 * @return List
	 */
	public static List<ComboItem> getOpDefAllComboItem(String entityType) {
		
		DynamicObject[] opDefAll = getOpDefAll(entityType);
		// Each kept definition becomes one item, with its name as the caption and its number as
		// the value, in index order.
		List<ComboItem> data = new ArrayList<ComboItem>(opDefAll.length);
		for (DynamicObject opDef : opDefAll) {
			String name = opDef.getString("name");
			String number = opDef.getString("number");
			/*
			   删除offer和删除递交不能放在筛选条件里
			 */
			if (HRStringUtils.equals(number, OpDefEnum.DELETE_OFFER.getCode()) ||
					HRStringUtils.equals(number, OpDefEnum.DELETE_OFFER_APPFORM.getCode())){
				// The two delete definitions are skipped only when listing for tso_offerbase. For
				// tspr_appfile, the same definitions arrive through the OR in getOpDefAll and are
				// kept.
				if (HRStringUtils.equals(entityType, "tso_offerbase")){
					continue;
				}
			}
			data.add(new ComboItem(new LocaleString(name), number));
		}
		return data;
	}

	/**
	 * 根据日期范围列出操作日志
	 * 
	 * @param bizObj
	 * @param opNumber
	 * @param headDateStart
	 * @param headDateEnd
	 */
	public static DynamicObject[] listOpRecord(String bizObj, String opNumber,
			Date headDateStart, Date headDateEnd,
			String searchVal) {
		
		HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(
				"tsrbs_oprecord");
		// A filter is added only when its argument is non-empty, so a null or empty argument drops
		// that condition. If every argument is empty, all records are queried.
		List<QFilter> qFilters = new ArrayList<>();
		if (HRStringUtils.isNotEmpty(bizObj)) {
			// A comma-separated value such as "a,b" becomes an in filter on a and b.
			String[] bizObjs = bizObj.split(",");
			qFilters.add(new QFilter("bizobj",
					QCP.in, bizObjs));
		}

		if (HRStringUtils.isNotEmpty(searchVal)) {
			// The search value is wrapped in % on both sides, so it matches anywhere inside
			// oprtext.
			qFilters.add(new QFilter("oprtext", QCP.like, "%" + searchVal + "%"));
		}

		if (HRStringUtils.isNotEmpty(opNumber)) {
			qFilters.add(new QFilter("opnumber",
					QCP.equals, opNumber));
		}
		// The start date is inclusive and the end date exclusive. A start of Monday 00:00 and an
		// end of Tuesday 00:00 therefore cover exactly Monday.
		if (!HRObjectUtils.isEmpty(headDateStart)) {
			qFilters.add(new QFilter("optime",
					QCP.large_equals, headDateStart));
		}

		if (!HRObjectUtils.isEmpty(headDateEnd)) {
			qFilters.add(new QFilter("optime",
					QCP.less_than, headDateEnd));
		}

		String selectProps = "optime,oprtext,operatorname,opnumber,bizentry,bizobjname,id,"
				+ "iskeywordupd,clicknumber,custparameters,deleteflag";
		// Newest records come first, by descending id.
		String orderBy = "id desc";
		return serviceHelper.query(selectProps, qFilters.toArray(new QFilter[0]), orderBy);
	}

	/**
	 * 批量为卡片分录添加操作日志
	 * @param model
	 * @param cardEntry
	 * @param opRecords
	 * @return
	 */
	public static List<Long> showOpRecordList(AbstractFormDataModel model, CardEntry cardEntry,
											  DynamicObject[] opRecords) {
		int length = opRecords.length;
		// Creates one oprentryentity row per record, and rowIndex[i] is the row for opRecords[i].
		// An empty array creates no rows and returns an empty list.
		int[] rowIndex = model.batchCreateNewEntryRow("oprentryentity", length);
		List<Long> opRecordIdList = new ArrayList<>(length);
		for (int i = 0; i < length; i++) {
			DynamicObject opRecord = opRecords[i];
			// 操作时间
			model.setValue("optime", opRecord.getDate("optime"), rowIndex[i]);

			// 是否修改了关键字段
			boolean isUpd = opRecord.getBoolean("iskeywordupd");
			if (isUpd) {
				//将有切换人之类的关键字改变的单独标注一下
				String suffixText = ResManager.loadKDString("，并修改了", MODULE + "_0", "tsc-tsrbd-bussiness");
				model.setValue("textcontent", suffixText, rowIndex[i]);
			} else {
				cardEntry.setChildVisible(false, rowIndex[i], "updateoptextflex");
			}
			//设置点击标识
			String clickNumber = opRecord.getString("clicknumber");
			if (!HRStringUtils.isEmpty(clickNumber)) {
				// The same click number goes into both fields. Normally only clicknumberflex stays
				// visible; when deleteflag is "1", visibility swaps so that only unclicknumberflex
				// shows.
				model.setValue("clicknumber", clickNumber, rowIndex[i]);
				//同时设置没有点击标识
				model.setValue("unclicknumber", clickNumber, rowIndex[i]);

				cardEntry.setChildVisible(false, rowIndex[i], "unclicknumberflex");
				if (HRStringUtils.equals(opRecord.getString("deleteflag"), "1")) {
					cardEntry.setChildVisible(false, rowIndex[i], "clicknumberflex");
					cardEntry.setChildVisible(true, rowIndex[i], "unclicknumberflex");
				}
			} else {
				// Without a click number, both click flexes are hidden.
				cardEntry.setChildVisible(false, rowIndex[i], "clicknumberflex");
				cardEntry.setChildVisible(false, rowIndex[i], "unclicknumberflex");
			}
			//去掉结尾自带的句号，方便后续拼上关键字段的信息
			String oprText = opRecord.getString("oprtext");
			//操作日志中没有字段修改信息，自己加上句号
			if (oprText.length() == 0 || oprText.charAt(oprText.length() - 1) != '。') {
				// The length check comes first so that empty text never reaches charAt(-1). Text
				// without a trailing 。 is stored unchanged, while "abc。" is stored as "abc".
				// textfield then always supplies the 。, so each row ends with exactly one.
				model.setValue("oprtext", oprText, rowIndex[i]);
			} else {
				String newOprText = oprText.substring(0, oprText.length() - 1);
				model.setValue("oprtext", newOprText, rowIndex[i]);
			}
			model.setValue("textfield", "。", rowIndex[i]);
			//操作人
			model.setValue("operatorname", opRecord.getString("operatorname"), rowIndex[i]);

			// Ids are collected in row order, so the caller can match each id to its row.
			opRecordIdList.add(opRecord.getLong("id"));
		}
		return opRecordIdList;
	}

	/**
	 * 获取简历操作记录
	 * @param opRecordId 操作日志id
	 * @return
	 */
	public static DynamicObjectCollection listOpFcRecord(String opRecordId) {

		HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_oprecord");

		// opRecordId must be a numeric string, or Long.parseLong throws NumberFormatException. The
		// method returns that record's entryentity child rows.
		DynamicObject opRecord = serviceHelper.queryOne(Long.parseLong(opRecordId));

		return opRecord.getDynamicObjectCollection("entryentity");
	}

	/**
	 * 根据id查询操作日志
	 * @param opRecordId
	 * @return
	 */
	public static DynamicObject queryOpRecordById(Long opRecordId) {
		HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_oprecord");

		QFilter qFilter = new QFilter("id", QCP.equals, opRecordId);

		// Loads the whole record whose id matches, not a chosen set of fields.
		return serviceHelper.loadDynamicObject(qFilter);
	}

	/**
	 * 根据给定的clickNumber查询所有操作日志
	 * @param clickNumber  点击标识
	 * @return DynamicObject[]
	 */
	public static DynamicObject[] getOpRecordByClickNumber(String clickNumber) {
		HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_oprecord");

		QFilter qFilter = new QFilter("clicknumber",QCP.equals,clickNumber);

		// Returns every record that shares the given click number.
		return  serviceHelper.loadDynamicObjectArray(qFilter.toArray());
	}

	/**
	 * 判断此条操作日志是否后台触发生成的
	 * @param id
	 * @return
	 */
	public static boolean isBackGroundOR(Long id) {
		HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_oprecord");
		QFilter qFilter = new QFilter("id",QCP.equals,id);

		DynamicObject dynamicObject = serviceHelper.loadDynamicObject(qFilter);
		String opNumber = dynamicObject.getString("opnumber");
		// A record counts as background-generated only when its opnumber equals the code of
		// UPDATE_BGSUR_RESULT.
		return opNumber.equals(OpDefEnum.UPDATE_BGSUR_RESULT.getCode());
	}
}
