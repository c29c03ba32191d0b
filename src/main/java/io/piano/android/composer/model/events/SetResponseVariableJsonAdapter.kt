/*
 * Converts a SetResponseVariable to and from a JSON object with one key, responseVariables, whose
 * value goes through a Moshi map adapter with String keys and Any values. Reading stores that
 * value in a nullable local and skips every other key. It builds the event only after the object
 * closes, so a missing key fails there. Writing emits the same single key.
 */
package io.piano.android.composer.model.events

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SetResponseVariableJsonAdapter(moshi: Moshi) : JsonAdapter<SetResponseVariable>() {
    /**
     * selectName gives 0 for responseVariables and -1 for any other key.
     */
    private val options = JsonReader.Options.of("responseVariables")
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java, String::class.java, Any::class.java
        ), emptySet(), "responseVariables"
    )

    override fun fromJson(reader: JsonReader): SetResponseVariable {
        var responseVariables: Map<String, Any>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once; if the key repeats, the last value wins.
                0 -> responseVariables =
                    mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "responseVariables", "responseVariables", reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SetResponseVariable(
            responseVariables = responseVariables ?: throw Util.missingProperty(
                "responseVariables", "responseVariables", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: SetResponseVariable?) {
        // Null is refused here; wrapping the adapter with nullSafe() writes null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("responseVariables")
        mapOfStringAnyAdapter.toJson(writer, value.responseVariables)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SetResponseVariable)"
}
