/*
 * Checks the defaults of OptModel through an anonymous subclass, and how its setters handle a null
 * time or unit and normalise the bus key to end in one colon.
 */
package kd.tsc.tsrbs.business.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import kd.tsc.tsrbs.business.domain.sms.entity.OptModel;

class OptModelTest {

    @Test
    void defaultsAndKeyNormalisation() {
        // The empty body makes an anonymous subclass, which can be instantiated even where
        // OptModel itself is abstract.
        OptModel model = new OptModel() {
        };
        assertEquals(Arrays.asList(1, TimeUnit.DAYS, 5, null, null, null), Arrays.asList(model.getTime(),
            model.getTimeUnit(), model.getMaxSendNumber(), model.getBusKey(), model.getLockTime(), model.getLockTimeUnit()));
        // A null time or unit must not overwrite the defaults: the getters still give 1 and DAYS.
        model.setTime(null);
        model.setTimeUnit(null);
        assertEquals(Arrays.asList(1, TimeUnit.DAYS), Arrays.asList(model.getTime(), model.getTimeUnit()));
        // Keys gain a trailing colon only when missing, so ABC and ABC: both read back as ABC:,
        // and null falls back to BOS_SMS_PHONE:.
        model.setBusKey("ABC");
        assertEquals("ABC:", model.getBusKey());
        model.setBusKey("ABC:");
        assertEquals("ABC:", model.getBusKey());
        model.setBusKey(null);
        assertEquals("BOS_SMS_PHONE:", model.getBusKey());
    }
}
