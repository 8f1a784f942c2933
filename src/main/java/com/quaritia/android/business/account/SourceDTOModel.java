package com.quaritia.android.business.account;

import java.io.Serializable;

public class SourceDTOModel implements Serializable {
}
