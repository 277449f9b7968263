/*
 * Models one event rule as an immutable value and converts it to and from JSON through Gson. A
 * rule pairs an EventType and an EventCondition with an action: an EventActionType, its string
 * arguments, optional messages and an OnFailActionType; sequence orders rules through compareTo.
 * Builder collects fields one at a time, and TypeAdapter.read fills a Builder from JSON before
 * calling build. TypeAdapter.write flattens the rule into a top-level object with a nested action
 * object. Enums are stored as their URI strings and resolved back with each enum's fromUri.
 */
package com.valvovex.apps.android.cyrenix.common.rules;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.TranslatableText;
import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;
import com.valvovex.apps.android.cyrenix.common.rules.action.OnFailActionType;
import com.valvovex.apps.android.cyrenix.common.rules.condition.AlwaysTrueEventCondition;
import com.valvovex.apps.android.cyrenix.common.rules.condition.EventCondition;
import com.valvovex.apps.android.cyrenix.common.rules.condition.ScriptEventCondition;
import com.valvovex.apps.android.cyrenix.common.rules.condition.SimpleScriptEventCondition;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
public class EventRule implements Comparable<EventRule> {
    // Gson Type token for EventRule, for callers that need a java.lang.reflect.Type rather than a
    // Class.
    public static final Type TYPE = new TypeToken<EventRule>() {}.getType();

    public final Uri uri;
    public final String name;
    public final String description;

    // Serialised as type.uri; TypeAdapter.read sets null when the stored URI matches no EventType
    // constant.
    public final EventType type;

    public final EventCondition condition;
    public final EventActionType actionType;
    // Free-form action parameters keyed by name. TypeAdapter writes them inside the action object
    // as siblings of type, message, onFail and onFailMessage, so a key equal to one of those names
    // reads back as that field instead of as an argument.
    public final Map<String, String> actionArguments;
    public final TranslatableText actionMessage;
    public final OnFailActionType onFailAction;
    public final TranslatableText onFailMessage;

    // Nullable ordering key; compareTo treats a null sequence as if it were Integer.MAX_VALUE.
    public final Integer sequence;

    // Always written to JSON; when the key is missing on read, the Builder default of false is
    // used.
    public final boolean active;

    // Stores every argument as given, without copying, so a map passed as actionArguments stays
    // shared with the caller.
    public EventRule(Uri uri, String name, String description, EventType type, EventCondition condition, EventActionType actionType, Map<String, String> actionArguments, TranslatableText actionMessage, OnFailActionType onFailAction, TranslatableText onFailMessage, Integer sequence, boolean active) {
        this.uri = uri;
        this.name = name;
        this.description = description;
        this.type = type;
        this.condition = condition;
        this.actionType = actionType;
        this.actionArguments = actionArguments;
        this.actionMessage = actionMessage;
        this.onFailAction = onFailAction;
        this.onFailMessage = onFailMessage;
        this.sequence = sequence;
        this.active = active;
    }

    // Copies another rule. References such as uri, type, condition and the enums are shared, while
    // the argument map is rebuilt and both messages pass through
    // TranslatableText.CopyHelpers.copyOf.
    public EventRule(EventRule from) {
        this.uri = from.uri;
        this.name = from.name;
        this.description = from.description;
        this.type = from.type;
        this.condition = from.condition;
        this.actionType = from.actionType;
        // A fresh HashMap keeps later changes to this rule's arguments from reaching the source
        // rule; a null map stays null instead of becoming empty.
        if (from.actionArguments != null) {
            this.actionArguments = new HashMap<>();
            this.actionArguments.putAll(from.actionArguments);
        } else {
            this.actionArguments = null;
        }
        this.actionMessage = TranslatableText.CopyHelpers.copyOf(from.actionMessage);
        this.onFailAction = from.onFailAction;
        this.onFailMessage = TranslatableText.CopyHelpers.copyOf(from.onFailMessage);
        this.sequence = from.sequence;
        this.active = from.active;
    }

    // Orders by sequence ascending, treating a missing sequence as Integer.MAX_VALUE. For
    // sequences 3 and 10 the result is 3 - 10 = -7, so the first rule comes first. A rule with
    // sequence 5 against one with none gives 5 - Integer.MAX_VALUE, a negative value, which places
    // the unnumbered rule later.
    @Override
    public int compareTo(EventRule o) {
        return Utils.defaultValue(this.sequence, Integer.MAX_VALUE).intValue() - Utils.defaultValue(o.sequence, Integer.MAX_VALUE).intValue();
    }

    @Override
    public String toString() {
        return "EventRule{" +
                "uri=" + uri +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", type=" + type +
                ", condition=" + condition +
                ", actionType=" + actionType +
                ", actionArguments=" + actionArguments +
                ", actionMessage=" + actionMessage +
                ", onFailAction=" + onFailAction +
                ", sequence=" + sequence +
                ", active=" + active +
                '}';
    }

    // Mutable collector for EventRule fields; every field starts null, and active starts false,
    // until set.
    public static class Builder {
        private Uri uri;
        private String name;
        private String description;
        private EventType type;
        private EventCondition condition;
        private EventActionType actionType;
        private Map<String, String> actionArguments;
        private TranslatableText actionMessage;
        private OnFailActionType onFailAction;
        private TranslatableText onFailMessage;
        private Integer sequence;
        private boolean active;

        public Builder() { }

        /**
         * Passes the builder's current values straight to the constructor, so the actionArguments
         * map is shared: further addActionArgument calls on this builder also change the rule
         * already built.
         */
        public EventRule build() {
            return new EventRule(uri, name, description, type, condition, actionType, actionArguments, actionMessage, onFailAction, onFailMessage, sequence, active);
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder setCondition(EventCondition condition) {
            this.condition = condition;
            return this;
        }

        public Builder setActionType(EventActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        /**
         * Creates the map on first use and overwrites any earlier value for the same name.
         */
        public Builder addActionArgument(String name, String value) {
            if (actionArguments == null) {
                actionArguments = new HashMap<>();
            }

            actionArguments.put(name, value);
            return this;
        }

        /**
         * Replaces the whole map and drops arguments added before; a later addActionArgument
         * writes into the map given here.
         */
        public Builder setActionArguments(Map<String, String> actionArguments) {
            this.actionArguments = actionArguments;
            return this;
        }

        public Builder setActionMessage(TranslatableText actionMessage) {
            this.actionMessage = actionMessage;
            return this;
        }

        public Builder setOnFailAction(OnFailActionType onFailAction) {
            this.onFailAction = onFailAction;
            return this;
        }

        public Builder setOnFailMessage(TranslatableText onFailMessage) {
            this.onFailMessage = onFailMessage;
            return this;
        }

        public Builder setSequence(Integer sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder setActive(boolean active) {
            this.active = active;
            return this;
        }
    }

    // Gson adapter with a hand-written JSON shape. read accepts keys in any order and skips
    // unknown ones, and write leaves out null fields.
    public static class TypeAdapter extends com.google.gson.TypeAdapter<EventRule> {
        @Override
        public void write(JsonWriter out, EventRule value) throws IOException {
            out.beginObject();

            if (value.uri != null) {
                out.name("uri").value(value.uri.toString());
            }
            if (value.name != null) {
                out.name("name").value(value.name);
            }
            if (value.description != null) {
                out.name("description").value(value.description);
            }
            // Event, action and on-fail types are written as their URI strings, which read
            // resolves back through the matching fromUri.
            if (value.type != null) {
                out.name("type").value(value.type.uri.toString());
            }
            if (value.condition != null) {
                // A ScriptEventCondition that is not a SimpleScriptEventCondition goes under
                // conditionScript, which read rebuilds as a ScriptEventCondition. Every other
                // condition goes under condition, which read turns into AlwaysTrueEventCondition
                // or SimpleScriptEventCondition.
                if (!(value.condition instanceof SimpleScriptEventCondition) && value.condition instanceof ScriptEventCondition) {
                    out.name("conditionScript").value(value.condition.toJsonValue());
                } else {
                    out.name("condition").value(value.condition.toJsonValue());
                }
            }
            // Arguments, messages and the onFail setting exist only inside the action object, so
            // none of them is written when actionType is null.
            if (value.actionType != null) {
                out.name("action");
                out.beginObject();
                out.name("type").value(value.actionType.uri.toString());
                if (value.actionArguments != null) {
                    // Arguments are flattened into the action object next to type, one string
                    // property per entry.
                    for (Map.Entry<String, String> arg: value.actionArguments.entrySet()) {
                        out.name(arg.getKey()).value(arg.getValue());
                    }
                }
                if (value.actionMessage != null) {
                    out.name("message"); TranslatableText.TYPE_ADAPTER.write(out, value.actionMessage);
                }
                if (value.onFailAction != null) {
                    out.name("onFail").value(value.onFailAction.uri.toString());
                }
                if (value.onFailMessage != null) {
                    out.name("onFailMessage"); TranslatableText.TYPE_ADAPTER.write(out, value.onFailMessage);
                }
                out.endObject();
            }
            if (value.sequence != null) {
                out.name("sequence").value(value.sequence);
            }
            out.name("active").value(value.active);
            out.endObject();
        }

        @Override
        public EventRule read(JsonReader in) throws IOException {
            Builder builder = new Builder();
            in.beginObject();

            while (in.hasNext()) {
                String propertyName = in.nextName();
                switch (propertyName) {
                    case "uri":
                        builder.setUri(Uri.parse(in.nextString()));
                        break;
                    case "name":
                        builder.setName(in.nextString());
                        break;
                    case "description":
                        builder.setDescription(in.nextString());
                        break;
                    case "type":
                        builder.setType(EventType.fromUri(Uri.parse(in.nextString())));
                        break;
                    case "condition":
                        // A condition string found in EventCondition.TRUTHYVALUES, as judged by
                        // Utils.isStringInStringArray, becomes the shared
                        // AlwaysTrueEventCondition.INSTANCE; any other string is kept as a
                        // SimpleScriptEventCondition.
                        String condstr = in.nextString();
                        if (Utils.isStringInStringArray(condstr, EventCondition.TRUTHYVALUES, true)) {
                            builder.setCondition(AlwaysTrueEventCondition.INSTANCE);
                        } else {
                            builder.setCondition(new SimpleScriptEventCondition(condstr));
                        }
                        break;
                    case "conditionScript":
                        builder.setCondition(new ScriptEventCondition(in.nextString()));
                        break;
                    // Inside the nested action object, the four reserved names set their own
                    // fields and every other name is taken as an argument. An argument value that
                    // is not a JSON string or number makes nextString throw.
                    case "action":
                        in.beginObject();
                        while (in.hasNext()) {
                            String propertyName2 = in.nextName();
                            if ("type".equals(propertyName2)) {
                                builder.setActionType(EventActionType.fromUri(Uri.parse(in.nextString())));
                            } else if ("message".equals(propertyName2)) {
                                builder.setActionMessage(TranslatableText.TYPE_ADAPTER.read(in));
                            } else if ("onFail".equals(propertyName2)) {
                                builder.setOnFailAction(OnFailActionType.fromUri(Uri.parse(in.nextString())));
                            } else if ("onFailMessage".equals(propertyName2)) {
                                builder.setOnFailMessage(TranslatableText.TYPE_ADAPTER.read(in));
                            } else {
                                builder.addActionArgument(propertyName2, in.nextString());
                            }
                        }
                        in.endObject();
                        break;
                    case "sequence":
                        // Must be a JSON number, or a numeric string, that fits an int; nextInt
                        // throws otherwise.
                        builder.setSequence(in.nextInt());
                        break;
                    case "active":
                        builder.setActive(in.nextBoolean());
                        break;
                    // Unknown top-level keys are skipped, including any nested value under them.
                    default:
                        in.skipValue();
                }
            }

            in.endObject();
            return builder.build();
        }
    }
}
