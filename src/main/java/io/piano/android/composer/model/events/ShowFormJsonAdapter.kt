/*
 * Converts ShowForm to and from a JSON object with five keys: formName, hideCompletedFields,
 * containerSelector, displayMode and showCloseButton. Reading walks the object once, stores each
 * recognised value in a nullable local and skips unknown keys. After the object closes, every
 * local must be set, so all five keys are required and none may be JSON null. Writing emits the
 * five keys in the same order. The string adapter serves both text fields, and the Boolean adapter
 * serves both flags.
 */
package io.piano.android.composer.model.events

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.piano.android.composer.model.DisplayMode

internal class ShowFormJsonAdapter(moshi: Moshi) : JsonAdapter<ShowForm>() {
    /**
     * The position of each name here is its branch number in fromJson, so a change to this order
     * must be matched there.
     */
    private val options = JsonReader.Options.of(
        "formName",
        "hideCompletedFields",
        "containerSelector",
        "displayMode",
        "showCloseButton",
    )
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "formName")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "hideCompletedFields")
    private val displayModeAdapter = moshi.adapter<DisplayMode>(DisplayMode::class.java, emptySet(), "displayMode")

    override fun fromJson(reader: JsonReader): ShowForm {
        var formName: String? = null
        var hideCompletedFields: Boolean? = null
        var containerSelector: String? = null
        var displayMode: DisplayMode? = null
        // These nullable locals record whether a key was seen at all; for example, input lacking
        // showCloseButton leaves it null, and building the result throws.
        var showCloseButton: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value; an explicit null throws here, at
                // once, rather than when the object is built.
                0 -> formName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("formName", "formName", reader)
                1 -> hideCompletedFields = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hideCompletedFields", "hideCompletedFields", reader)
                2 -> containerSelector = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("containerSelector", "containerSelector", reader)
                3 -> displayMode = displayModeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayMode", "displayMode", reader)
                4 -> showCloseButton = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("showCloseButton", "showCloseButton", reader)
                -1 -> {
                    // An unknown key is dropped: skipName consumes the name and skipValue consumes
                    // its whole value, nested or not, keeping the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ShowForm(
            formName = formName ?: throw Util.missingProperty("formName", "formName", reader),
            hideCompletedFields = hideCompletedFields ?: throw Util.missingProperty(
                "hideCompletedFields", "hideCompletedFields", reader
            ),
            containerSelector = containerSelector ?: throw Util.missingProperty(
                "containerSelector", "containerSelector", reader
            ),
            displayMode = displayMode ?: throw Util.missingProperty("displayMode", "displayMode", reader),
            showCloseButton = showCloseButton ?: throw Util.missingProperty(
                "showCloseButton",
                "showCloseButton",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: ShowForm?) {
        // Null values are refused here; wrapping the adapter with nullSafe() writes them as JSON
        // null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("formName")
        stringAdapter.toJson(writer, value.formName)
        writer.name("hideCompletedFields")
        booleanAdapter.toJson(writer, value.hideCompletedFields)
        writer.name("containerSelector")
        stringAdapter.toJson(writer, value.containerSelector)
        writer.name("displayMode")
        displayModeAdapter.toJson(writer, value.displayMode)
        writer.name("showCloseButton")
        booleanAdapter.toJson(writer, value.showCloseButton)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ShowForm)"
}
