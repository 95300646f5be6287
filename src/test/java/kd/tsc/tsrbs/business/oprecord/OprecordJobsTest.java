/*
 * Sends operation records through OprecordMQ. The consumer, subscribed from
 * mq/consumers.properties, turns each message into tsrbs_oprecord rows with their field-change
 * entries, and tests read those rows straight after sending. Reads go through
 * OpRecordBusinessHelper by click number, id or list filters. A delete-type operation flags
 * earlier records of its click number, and OprecordHelper trims the text on save. Further tests
 * cover text templates, definition combo items and how showOpRecordList fills a card entry and
 * sets which panels are visible.
 */
package kd.tsc.tsrbs.business.oprecord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.field.ComboItem;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessageAcker;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.domain.oprecord.service.OpRecordBusinessHelper;
import kd.tsc.tsrbs.business.domain.oprecord.service.OpRecordTextParser;
import kd.tsc.tsrbs.business.domain.oprecord.service.OprecordMQ;
import kd.tsc.tsrbs.business.domain.oprecord.service.consumer.OprecordConsumer;
import kd.tsc.tsrbs.business.domain.oprecord.service.helper.OprecordHelper;
import kd.tsc.tsrbs.common.entity.oprecord.OprecordChangeModel;
import kd.tsc.tsrbs.common.entity.oprecord.OprecordMessageModel;
import kd.tsc.tsrbs.common.enums.OpDefEnum;

class OprecordJobsTest {

    /**
     * A fixed time, so stored optime values can be compared exactly.
     */
    private static final Date T = new Date(1_700_000_000_000L);

    @BeforeEach
    void setUp() {
        HostSupport.start();
        // Each test subscribes the consumers again so sends in it are delivered.
        MQFactory.get().subscribe("mq/consumers.properties");
    }

    /**
     * Every model shares bizentry tspr_appfile, bizobj 42 and operator 7; tests change only what
     * they check.
     */
    private static OprecordMessageModel model(String opnumber, String oprtext, String clicknumber) {
        OprecordMessageModel model = new OprecordMessageModel();
        model.setOpnumber(opnumber);
        model.setOprtext(oprtext);
        model.setClicknumber(clicknumber);
        model.setBizentry("tspr_appfile");
        model.setBizobj(42L);
        model.setOperator(7L);
        model.setOperatorname("Ann");
        model.setOptime(T);
        return model;
    }

    private static void send(OprecordMessageModel... models) {
        OprecordMQ.sendOpRecordChangeMessage(Arrays.asList(models));
    }

    /**
     * Reads the ack result for the id in slot 0 of the last published message.
     */
    private static String lastOutcome() {
        List<Object[]> published = MQFactory.get().getPublished();
        return MQFactory.get().getAcker().outcome((String) published.get(published.size() - 1)[0]);
    }

    /**
     * First record carrying the click number; callers expect exactly one.
     */
    private static DynamicObject byClick(String clickNumber) {
        return OpRecordBusinessHelper.getOpRecordByClickNumber(clickNumber)[0];
    }

    @Test
    void recordsSentOverMqAreConsumedAndSaved() {
        OprecordMessageModel model = model("changestage", "Moved to interview。", "c1");
        OprecordChangeModel change = new OprecordChangeModel();
        change.setFieldkey("stage");
        change.setFieldname("Stage");
        change.setOriginalvalue("A");
        change.setNewvalue("B");
        model.setChangeList(Collections.singletonList(change));
        model.setSkipFormId("tspr_appfile");
        model.setSkipPKId(42L);
        send(model);

        // The consumer acknowledged the message, and one row was saved.
        assertEquals("ack", lastOutcome());
        DynamicObject[] rows = HostSupport.rows("tsrbs_oprecord");
        assertEquals(1, rows.length);
        DynamicObject row = rows[0];
        // The trailing full stop is removed. iskeywordupd is 1 because a change list was sent, and
        // deleteflag stays unset.
        assertEquals("Moved to interview", row.getString("oprtext"));
        assertEquals("1", row.getString("iskeywordupd"));
        assertEquals(T, row.getDate("optime"));
        assertEquals(42L, row.getLong("bizobj"));
        assertEquals(42L, row.getLong("skippkid"));
        assertEquals("tspr_appfile", row.getString("skipformid"));
        assertEquals(null, row.getString("deleteflag"));
        // The change entries are read by the record's id as a string.
        DynamicObjectCollection changes = OpRecordBusinessHelper.listOpFcRecord(row.getString("id"));
        assertEquals(1, changes.size());
        assertEquals("B", changes.get(0).getString("newvalue"));
    }

    @Test
    void aDeleteOperationMarksItselfAndEarlierRecordsOfItsClickNumberDeleted() {
        // Record c2 shares no click number with the delete, so it keeps no delete flag; without a
        // change list its iskeywordupd is 0.
        send(model("changestage", "Moved", "c1"), model("changestage", "Other", "c2"));
        // The delete for c1 flags both its own record and the earlier c1 record with 1.
        send(model(OpDefEnum.DELETE_OFFER.getCode(), "Offer deleted", "c1"));

        List<String> flags = Arrays.stream(OpRecordBusinessHelper.getOpRecordByClickNumber("c1"))
            .map(r -> r.getString("deleteflag")).collect(Collectors.toList());
        assertEquals(Arrays.asList("1", "1"), flags);
        assertEquals(null, byClick("c2").getString("deleteflag"));
        assertEquals("0", byClick("c2").getString("iskeywordupd"));
    }

    @Test
    void aBizMapGivesOneRecordPerEntryAndTheModelIdOnlyAppliesWithoutIt() {
        // A bizMap gives one row per entry in map order, so the second row is tso_offerbase 43.
        // The modelId 777 is not used as an id there. Without a bizMap, modelId 888 becomes the
        // record id.
        OprecordMessageModel multi = model("sendoffer", "Sent", "m");
        Map<String, Long> bizMap = new LinkedHashMap<>();
        bizMap.put("tspr_appfile", 42L);
        bizMap.put("tso_offerbase", 43L);
        multi.setBizMap(bizMap);
        multi.setModelId(777L);
        OprecordMessageModel single = model("sendoffer", "Sent", "s");
        single.setModelId(888L);
        send(multi, single);

        DynamicObject[] multiRows = OpRecordBusinessHelper.getOpRecordByClickNumber("m");
        assertEquals(2, multiRows.length);
        assertEquals("tso_offerbase", multiRows[1].getString("bizentry"));
        assertEquals(43L, multiRows[1].getLong("bizobj"));
        assertFalse(Arrays.stream(multiRows).anyMatch(r -> r.getLong("id") == 777L));
        assertEquals(888L, byClick("s").getLong("id"));
    }

    @Test
    void operationTextIsCutTo500OrLosesOneTrailingFullStop() {
        StringBuilder longText = new StringBuilder();
        // 60 blocks of ten digits give 600 characters. The saved text is 500 long and ends in
        // "...", so 497 digits remain; the last is at index 496, which is '6'. "Done" with two
        // full stops loses only one, and an empty text stays empty.
        for (int i = 0; i < 60; i++) {
            longText.append("0123456789");
        }
        new OprecordHelper().saveOprecord(Arrays.asList(model("a", longText.toString(), "long"),
            model("a", "Done。。", "stop"), model("a", "", "empty")));

        String cut = byClick("long").getString("oprtext");
        assertEquals(500, cut.length());
        assertTrue(cut.endsWith("6...") && cut.startsWith("0123"));
        assertEquals("Done。", byClick("stop").getString("oprtext"));
        assertEquals("", byClick("empty").getString("oprtext"));
    }

    @Test
    void aNullListThrowsAnEmptyOneSendsNothingAndABadBodyIsDiscarded() {
        // A null list throws, while an empty list publishes nothing.
        RuntimeException error = assertThrows(RuntimeException.class, () -> OprecordMQ.sendOpRecordChangeMessage(null));
        assertEquals("操作日志为空，请检查入参", error.getMessage());
        int published = MQFactory.get().getPublished().size();
        OprecordMQ.sendOpRecordChangeMessage(Collections.emptyList());
        assertEquals(published, MQFactory.get().getPublished().size());

        MessageAcker acker = new MessageAcker();
        // Neither a body that is not JSON nor a model with only an opnumber is saved; both are
        // discarded.
        new OprecordConsumer().onMessage("not json", "m1", false, acker);
        new OprecordConsumer().onMessage("[{\"opnumber\":\"a\"}]", "m2", false, acker);
        assertEquals("discard", acker.outcome("m1"));
        assertEquals("discard", acker.outcome("m2"));
        assertEquals(0, HostSupport.rows("tsrbs_oprecord").length);
    }

    @Test
    void operationTextIsFilledFromTheDefinitionsTemplate() {
        // Placeholders like ${name} are filled from a map, or from the fields of a DynamicObject
        // with the same keys.
        HostSupport.save("tsrbs_opdef", "number", OpDefEnum.UPDATE_BGSUR_RESULT.getCode(),
            "optexttpl", "Result of ${name} set to ${result}");
        Map<String, Object> values = new HashMap<>();
        values.put("name", "Li");
        values.put("result", "pass");
        OpRecordTextParser parser = OpRecordTextParser.getInstance();
        assertEquals("Result of Li set to pass", parser.parseOprText(values, OpDefEnum.UPDATE_BGSUR_RESULT));
        DynamicObject survey = new DynamicObject(MainEntityType.of("tspr_appfile"));
        survey.set("name", "Wang");
        survey.set("result", "fail");
        assertEquals("Result of Wang set to fail", parser.parseOprText(survey, OpDefEnum.UPDATE_BGSUR_RESULT));
    }

    @Test
    void definitionsForFiltersJoinOfferOnesToAppFilesAndSkipDeletesOnlyForOffers() {
        // Three definitions in index order 3, 2, 1. Asking for offers gives only sendoffer,
        // because the delete-offer definition is left out. Asking for app files gives the offer
        // ones, delete included, and its own, sorted by index 1, 2, 3 with the name as caption.
        HostSupport.save("tsrbs_opdef", "entitytype", "tspr_appfile", "number", "changestage", "name", "Change", "index", 3);
        HostSupport.save("tsrbs_opdef", "entitytype", "tso_offerbase", "number", OpDefEnum.DELETE_OFFER.getCode(),
            "name", "Delete", "index", 2);
        HostSupport.save("tsrbs_opdef", "entitytype", "tso_offerbase", "number", "sendoffer", "name", "Send", "index", 1);

        assertEquals(Collections.singletonList("sendoffer"), values(OpRecordBusinessHelper.getOpDefAllComboItem("tso_offerbase")));
        List<ComboItem> items = OpRecordBusinessHelper.getOpDefAllComboItem("tspr_appfile");
        assertEquals(Arrays.asList("sendoffer", OpDefEnum.DELETE_OFFER.getCode(), "changestage"), values(items));
        assertEquals("Send", items.get(0).getCaption().toString());
        assertEquals(0, OpRecordBusinessHelper.getOpDefAll("tspr_other").length);
    }

    private static List<String> values(List<ComboItem> items) {
        return items.stream().map(ComboItem::getValue).collect(Collectors.toList());
    }

    @Test
    void recordsAreListedByFiltersAndShownOnTheCardEntry() {
        // Five records: a keyword change on 42 at T, an offer on 43, a change on 42 one second
        // later, and a survey and its delete, both click number c9.
        OprecordMessageModel changed = model("changestage", "Moved to interview。", "c1");
        changed.setChangeList(Collections.singletonList(new OprecordChangeModel()));
        OprecordMessageModel other = model("sendoffer", "Offer sent", null);
        other.setBizobj(43L);
        OprecordMessageModel late = model("changestage", "Moved later", null);
        late.setOptime(new Date(T.getTime() + 1000));
        send(changed, other, late, model(OpDefEnum.UPDATE_BGSUR_RESULT.getCode(), "Survey", "c9"));
        send(model(OpDefEnum.DELETE_OFFER.getCode(), "Deleted", "c9"));

        assertEquals(5, OpRecordBusinessHelper.listOpRecord(null, null, null, null, null).length);
        // A bizobj list in a comma string, an operation number, a time range and a text keyword
        // each narrow the list. The range T to late's time with changestage matches only one of
        // the two changes on 42.
        assertEquals(1, OpRecordBusinessHelper.listOpRecord("42", null, null, null, "interview").length);
        assertEquals("Offer sent", OpRecordBusinessHelper.listOpRecord("43,44", null, null, null, null)[0].getString("oprtext"));
        DynamicObject[] inRange = OpRecordBusinessHelper.listOpRecord("42", "changestage", T, late.getOptime(), null);
        assertEquals(1, inRange.length);

        DynamicObject[] shown = OpRecordBusinessHelper.listOpRecord("42,43", null, null, late.getOptime(), null);
        AbstractFormDataModel formModel = new AbstractFormDataModel(new DynamicObject(MainEntityType.of("form")));
        CardEntry card = new CardEntry("oprentryentity");
        // Returns the ids in the same order as the records passed in, after writing one card row
        // per record.
        List<Long> ids = OpRecordBusinessHelper.showOpRecordList(formModel, card, shown);

        assertEquals(Arrays.stream(shown).map(r -> r.getLong("id")).collect(Collectors.toList()), ids);
        assertEquals("Deleted", shown[0].getString("oprtext"));
        DynamicObjectCollection rows = formModel.getDataEntity().getDynamicObjectCollection("oprentryentity");
        assertEquals(4, rows.size());
        DynamicObject deleted = rows.get(0);
        // The deleted survey row shows its click number as unclicknumber, with only the
        // unclicknumber panel visible and the keyword-update panel hidden.
        assertEquals("c9", deleted.getString("unclicknumber"));
        assertEquals(false, card.childVisible.get("0:clicknumberflex"));
        assertEquals(true, card.childVisible.get("0:unclicknumberflex"));
        assertEquals(false, card.childVisible.get("0:updateoptextflex"));
        assertEquals(false, card.childVisible.get("2:clicknumberflex"));
        // A record with a change list has its text split: the trailing full stop moves to
        // textfield and the joining words go to textcontent. Its clicknumber panel visibility is
        // never set, hence null.
        DynamicObject keyword = rows.get(3);
        assertEquals("Moved to interview", keyword.getString("oprtext"));
        assertEquals("，并修改了", keyword.getString("textcontent"));
        assertEquals("。", keyword.getString("textfield"));
        assertEquals("c1", keyword.getString("clicknumber"));
        assertEquals(T, keyword.getDate("optime"));
        assertEquals("Ann", keyword.getString("operatorname"));
        assertEquals(false, card.childVisible.get("3:unclicknumberflex"));
        assertEquals(null, card.childVisible.get("3:clicknumberflex"));

        // isBackGroundOR is true for the second shown record and false for the fourth;
        // queryOpRecordById returns the survey for the second id.
        assertTrue(OpRecordBusinessHelper.isBackGroundOR(shown[1].getLong("id")));
        assertFalse(OpRecordBusinessHelper.isBackGroundOR(ids.get(3)));
        assertEquals("Survey", OpRecordBusinessHelper.queryOpRecordById(ids.get(1)).getString("oprtext"));
    }
}
