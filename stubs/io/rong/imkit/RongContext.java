// Stands in for RongCloud IMKit's io.rong.imkit.RongContext (not served): keeps the message types and
// the message and conversation templates (providers) the app registers.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongContext {

    private static final RongContext INSTANCE = new RongContext();

    private Context context;
    private final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageTemplates = new HashMap<>();
    private final Map<String, IContainerItemProvider<?>> conversationTemplates = new HashMap<>();

    public static RongContext getInstance() {
        return INSTANCE;
    }

    void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    void registerMessageType(Class<? extends MessageContent> type) {
        if (!messageTypes.contains(type)) {
            messageTypes.add(type);
        }
    }

    public List<Class<? extends MessageContent>> getMessageTypes() {
        return new ArrayList<>(messageTypes);
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException("ProviderTag not defined on " + provider.getClass().getName());
        }
        messageTemplates.put(tag.messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        return messageTemplates.get(type);
    }

    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider<?> provider = messageTemplates.get(type);
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    void registerConversationTemplate(IContainerItemProvider<?> provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException("ConversationProviderTag not defined on " + provider.getClass().getName());
        }
        conversationTemplates.put(tag.conversationType(), provider);
    }

    public IContainerItemProvider getConversationTemplate(String conversationType) {
        return conversationTemplates.get(conversationType);
    }

    public ConversationProviderTag getConversationProviderTag(String conversationType) {
        IContainerItemProvider<?> provider = conversationTemplates.get(conversationType);
        return provider == null ? null : provider.getClass().getAnnotation(ConversationProviderTag.class);
    }
}
