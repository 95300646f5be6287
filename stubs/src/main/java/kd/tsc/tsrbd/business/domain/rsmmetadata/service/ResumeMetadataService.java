// Stand-in for another app's class (tsrbd): keeps only the members this module calls.
package kd.tsc.tsrbd.business.domain.rsmmetadata.service;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The entry entities of a resume entity by kind, as the host's part declares them. */
public class ResumeMetadataService {

    private static final Map<String, Collection<String>> ENTRIES = new ConcurrentHashMap<>();

    public static Collection<String> getAllEntry(String entityNumber, String kind) {
        return ENTRIES.getOrDefault(entityNumber + "/" + kind, Collections.emptySet());
    }

    /** The host's part: declares the entry entities of a resume entity for a kind. */
    public static void register(String entityNumber, String kind, String... entries) {
        ENTRIES.put(entityNumber + "/" + kind, new LinkedHashSet<>(Arrays.asList(entries)));
    }
}
