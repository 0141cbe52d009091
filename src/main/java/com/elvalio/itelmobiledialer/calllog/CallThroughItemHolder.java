package com.elvalio.itelmobiledialer.calllog;

// Row views of the VoIP list (CallThroughCursorAdapter): the same views as CallLogItemHolder
final class CallThroughItemHolder extends CallLogItemHolder {
}
