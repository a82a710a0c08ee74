package f

import contracts.StartForResult

typealias d_2 = StartForResult
